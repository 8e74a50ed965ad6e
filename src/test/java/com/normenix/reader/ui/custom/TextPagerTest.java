/*
 * Writes a generated chapter to a UTF-8 file in a temporary folder and pages through it with a 480
 * x 800 TextPager. The pages' lines are checked against the layout limits and against the source
 * text. The chapter is a title line, a blank line and 80 mixed Chinese and English paragraphs, all
 * ending in CRLF. Each test opens a book and lays it out with relayout before reading lines.
 * seekTo, prePage and nextPage then move between pages by their start positions.
 */
package com.normenix.reader.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.normenix.reader.util.DensityUtil;
import com.normenix.reader.util.TextFileWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPagerTest {

	private static final int W = 480;
	private static final int H = 800;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;
	private String text;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StringBuilder sb = new StringBuilder("第一章 风起\r\n\r\n");
		for (int i = 1; i <= 80; i++) {
			// Each paragraph starts with two full-width spaces and ends in CRLF, long enough that
			// lines must wrap and the line endings must be dropped.
			sb.append("　　第").append(i).append("段，山风吹过竹林，少年提着灯笼走下石阶。Chapter text ")
					.append(i).append(" goes on and on.\r\n");
		}
		text = sb.toString();
	}

	// 章节文本如下载的章节一样写成文件再打开
	private void open(TextPager pager, String content) throws Exception {
		java.io.File file = tmp.newFile();
		java.nio.file.Files.write(file.toPath(), content.getBytes("UTF-8"));
		pager.openBook(file.getPath(), false);
	}

	private TextPager pager() {
		return new TextPager(W, H, context, false);
	}

	// 从头一页页往后翻，返回每页的行
	private List<List<String>> allPages(TextPager pager, List<Integer> starts) throws Exception {
		List<List<String>> pages = new ArrayList<List<String>>();
		// relayout runs first so the first page exists before getPosition and getLines are read.
		pager.relayout();
		for (int guard = 0; guard < 500; guard++) {
			starts.add(pager.getPosition());
			// The lines are copied so each entry keeps that page's lines after the pager moves on.
			pages.add(new ArrayList<String>(pager.getLines()));
			pager.nextPage();
			if (pager.isLastPage()) {
				return pages;
			}
		}
		// The 500-round guard makes a pager that never reports its last page fail instead of
		// looping forever.
		throw new AssertionError("no last page");
	}

	@Test
	public void pagesFitThePageAndHoldTheWholeTextInOrder() throws Exception {
		TextPager pager = pager();
		open(pager, text);
		List<Integer> starts = new ArrayList<Integer>();
		List<List<String>> pages = allPages(pager, starts);

		int fontSize = DensityUtil.dip2px(context, 20);
		// If dip2px gives 20, 30 and 10 px, a page holds (800 - 2 * 30) / 20 = 37 lines, each at
		// most 480 - 2 * 10 = 460 px wide, measured with a paint of the same text size.
		int maxLines = (H - DensityUtil.dip2px(context, 30) * 2) / fontSize;
		float lineWidth = W - DensityUtil.dip2px(context, 10) * 2;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(fontSize);

		assertTrue("several pages", pages.size() > 2);
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < pages.size(); i++) {
			List<String> lines = pages.get(i);
			assertFalse(lines.isEmpty());
			assertTrue("lines on page " + i, lines.size() <= maxLines);
			// Every page but the last must be full, and page starts must strictly rise.
			if (i < pages.size() - 1) {
				assertEquals("only the last page is short", maxLines, lines.size());
				assertTrue(starts.get(i + 1) > starts.get(i));
			}
			for (String line : lines) {
				assertTrue("line fits: " + line, paint.measureText(line) <= lineWidth);
				joined.append(line);
			}
		}
		// Joining all the lines gives the text without its CRLFs, so paging neither drops nor
		// repeats any character.
		assertEquals(text.replace("\r\n", ""), joined.toString());
		// Content length counts the UTF-8 bytes of the file, not characters; each Chinese
		// character takes three bytes.
		assertEquals(text.getBytes("UTF-8").length, pager.getContentLength());
	}

	@Test
	public void moreLineSpaceGivesMorePages() throws Exception {
		TextPager tight = pager();
		open(tight, text);
		TextPager loose = pager();
		// More line space leaves room for fewer lines per page, so the same text needs more pages.
		loose.setLineSpace(3);
		open(loose, text);
		int tightPages = allPages(tight, new ArrayList<Integer>()).size();
		int loosePages = allPages(loose, new ArrayList<Integer>()).size();
		assertTrue(tightPages + " < " + loosePages, tightPages < loosePages);
	}

	@Test
	public void prePageSeekToAndPercent() throws Exception {
		TextPager pager = pager();
		open(pager, text);
		List<Integer> starts = new ArrayList<Integer>();
		List<List<String>> pages = allPages(pager, starts);

		// 从第三页往前翻一页，回到第二页
		pager.seekTo(starts.get(2));
		// Seeking to a recorded start gives the same lines as reaching that page by paging
		// forward.
		assertEquals(pages.get(2), pager.getLines());
		pager.prePage();
		assertEquals(starts.get(1).intValue(), pager.getPosition());
		assertEquals(pages.get(1), pager.getLines());

		// 第一页再往前：停在第一页
		pager.seekTo(0);
		pager.prePage();
		assertTrue(pager.isFirstPage());
		assertEquals(0, pager.getPosition());
		assertEquals(pages.get(0), pager.getLines());

		// 进度为页首位置占全文的百分比
		int mid = starts.get(pages.size() / 2);
		pager.seekTo(mid);
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		// With no background image, the page is filled with the set colour, checked at pixel 1,1.
		pager.setUseBgImage(false);
		pager.setBgColor(Color.YELLOW);
		pager.draw(new Canvas(bitmap));
		assertEquals(Color.YELLOW, bitmap.getPixel(1, 1));
		// The expected percent is the page start divided by the content length, times 100, with
		// one decimal: a start of 5000 in 20000 bytes gives 25.0.
		assertEquals(new java.text.DecimalFormat("#0.0").format((float) (mid * 1.0 / pager.getContentLength()) * 100),
				pager.getPercent());
	}

	@Test
	public void openBookReadsADownloadedChapterFile() throws Exception {
		String folder = tmp.getRoot().getPath() + "/";
		// TextFileWriter takes the folder and the file name separately, so the folder path ends
		// with a slash and openBook gets the two joined.
		TextFileWriter.writeText(text, folder, "12.jct");
		TextPager pager = pager();
		pager.openBook(folder + "12.jct", false);
		// The chapter name, trimmed, is the file's first line without its CRLF.
		assertEquals("第一章 风起", pager.getChapterName().trim());
		pager.relayout();
		assertEquals("第一章 风起", pager.getLines().get(0));
		assertTrue(pager.getPageText(0).startsWith("第一章 风起"));
	}
}
