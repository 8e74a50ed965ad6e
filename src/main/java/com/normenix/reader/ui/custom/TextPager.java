/*
 * Paginates text held in memory as bytes, where pageStart and pageEnd are byte offsets into
 * fileBytes. The page methods read one newline-terminated line at a time, decode it with the
 * detected encoding, wrap it to visibleWidth with textPaint.breakText, and stop at linesPerPage.
 * Text that does not fit is re-encoded and subtracted from the end offset, so the next page
 * resumes at the first unshown character. openBook, loadFile or setContent must fill fileBytes
 * before any paging. The layout setters only recompute linesPerPage and visibleWidth; relayout
 * then rebuilds the current page, and draw paints it with a progress and title footer.
 */
package com.normenix.reader.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.CacheKeyUtils;
import com.normenix.reader.util.DensityUtil;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.chinese.convert.ChineseConverter;

public class TextPager {
	// 缓存byte
	private byte[] fileBytes = null;
	// fileLength 文件大小
	private int fileLength = 0;
	// 当前页面开始byte位置
	private int pageStart = 0;
	// 当前页面结束byte位置
	private int pageEnd = 0;
	// 文件编码
	// 打开文件时按文件内容判断；setContent的文字按同一编码来回转换，未打开文件时用平台默认编码
	private String encoding = java.nio.charset.Charset.defaultCharset().name();
	// 背景位图
	private Bitmap backgroundBitmap = null;
	// 行间距
	private int lineSpacing = 0;
	// Lines文本
	private Vector<String> lines = new Vector<String>();
	// 字体大小
	private int fontSize = 0;
	private int currentPage;
	private Paint textPaint;
	private Paint tipPaint;
	// 文本颜色
	private int textColor = Color.BLACK;
	private int backgroundColor = 0xfff3f3f3;
	private int marginHorizontal = 10;
	private int marginVertical = 30;
	/**
	 * Drawable line width in pixels: the view width minus the horizontal margin on both sides.
	 * Every wrap loop breaks lines to this width.
	 */
	private float visibleWidth;
	/**
	 * Byte length of the last line returned by readLineAt or readLineBefore; the constructor
	 * resets it to 0.
	 */
	private int lastLineBytes = 0;
	private float visibleHeight;
	/**
	 * Lines that fit on a page: visibleHeight divided by fontSize plus lineSpacing, truncated.
	 * Every pagination loop stops at this count.
	 */
	private int linesPerPage;
	// 第几页
	private int pageNumber = 0;
	/**
	 * Set by prePage, nextPage and seekTo when a move meets the start or the end of the file; read
	 * back through isFirstPage and isLastPage.
	 */
	private boolean firstPage;
	private boolean lastPage;
	// 是否开启字体样式
	private boolean fontStyleEnabled = false;
	/**
	 * Leftover text of the last page line that did not fit, cut at a separator by readPageText,
	 * which resets it to null on each call.
	 */
	private String partialLine = null;
	private boolean nightMode = false;
	// 进度growth
	private String progressText;
	// 是否使用背景位图
	private boolean bitmapBackgroundEnabled = true;
	// 当前页文件名称
	private String filePath = null;
	// 第一行字
	private String firstLineText = "";
	// 自定义字体
	private String customFontPath = null;
	private Context context;
	private int viewWidth;// 当前窗口宽度
	private int viewHeight;// 当前窗口高度

	/**
	 * Sizes are converted from dp to pixels. For example, if fontSize comes out as 60 px and the
	 * vertical margin as 90 px on a 1920 px view, visibleHeight is 1740 and linesPerPage is 1740 /
	 * 60 = 29. Line spacing is still 0 here, so dividing by fontSize alone gives the same result
	 * as the setters.
	 */
	public TextPager(int viewWidth, int viewHeight, Context context,
			boolean nightMode) {
		this.context = context;
		this.nightMode = nightMode;

		// 初始化字体大小
		fontSize = DensityUtil.dip2px(context, 20);
		marginHorizontal = DensityUtil.dip2px(context, 10);
		marginVertical = DensityUtil.dip2px(context, 30);
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT); // 文本生成顺序方向 从左往右
		textPaint.setTextSize(fontSize);
		textPaint.setColor(textColor);

		// 计算可绘制区域
		visibleWidth = viewWidth - marginHorizontal * 2; // 每行可使用绘制的宽度
		visibleHeight = viewHeight - marginVertical * 2; // 可显示的高度
		linesPerPage = (int) (visibleHeight / fontSize); // 可显示的总行数

		lastLineBytes = 0;

		// 初始化自定义字体
		if (!"".equals(customFontPath)) {
			loadCustomFont();
		}
	}

	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getContentLength() {
		return fileLength;
	}

	// 加载文件
	public void loadFile(final String path) throws IOException {
		byte[] fileBytes = TextFileWriter.readBytes(
				path.substring(0, path.lastIndexOf("/") + 1),
				path.substring(path.lastIndexOf("/") + 1));

		fileLength = (int) fileBytes.length;
		this.fileBytes = fileBytes;
	}

	/**
	 * Both branches detect the encoding from the file content and read the file the same way.
	 * isPDFOrLNK only decides, further down, whether the first line is read as the title. If the
	 * read fails, the page content becomes an error message, and that encoded message is returned
	 * instead.
	 */
	public byte[] openBook(final String path, boolean isPDFOrLNK)
			throws IOException {
		this.filePath = path;
		byte[] fileBytes = null;
		String folder = path.substring(0, path.lastIndexOf("/") + 1);
		String name = path.substring(path.lastIndexOf("/") + 1);
		if (isPDFOrLNK) {
			encoding = StorageManager.getInstance().detectEncoding(new File(path));
			fileBytes = TextFileWriter.readBytes(folder, name);
		} else {
			// 在线章节文件也按文件内容判断编码
			encoding = StorageManager.getInstance().detectEncoding(new File(path));
			fileBytes = TextFileWriter.readBytes(folder, name);
		}

		if (fileBytes == null) {
			// 打开文件失败
			fileBytes = setContent("文件打开失败!");
		} else {
			fileLength = (int) fileBytes.length;
			this.fileBytes = fileBytes;
			// firstLineText feeds getChapterTitle and getChapterName, which show it only for paths
			// without .txt.
			if (!isPDFOrLNK) {
				firstLineText = readPreview(0);
			}
		}

		return fileBytes;
	}

	/**
	 * Encodes txt with the current encoding so that the byte-based paging can run over it.
	 * firstLineText becomes the text before the first separator found, and is left unchanged when
	 * txt contains none.
	 */
	public byte[] setContent(String txt) throws IOException {
		byte[] fileBytes = txt.getBytes(encoding);

		fileLength = (int) fileBytes.length;
		this.fileBytes = fileBytes;
		try {
			if (txt.contains(" ")) {
				firstLineText = txt.substring(0, txt.indexOf(" "));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileBytes;
	}

	/**
	 * Scans backwards from pos for the newline that ends the previous line, ignoring a newline
	 * right at pos-1. It returns the bytes from just after that newline up to pos, which is the
	 * whole line ending at pos. Example with "ab\ncd\n" and pos 6: index 5 is skipped, index 2 is
	 * a newline, so the line starts at 3 and "cd\n" (3 bytes) is returned. The single-byte scan
	 * gives up after a little over 9000 steps and returns just that tail.
	 */
	protected byte[] readLineBefore(int pos) {
		int i;
		if (encoding.equals("UTF-16LE")) {
			i = pos - 2;
			while (i > 0) {
				if (fileBytes[i] == 10 && fileBytes[i + 1] == 0
						&& i != (pos - 2)) {
					i += 2;
					break;
				}
				i--;
			}
		} else if (encoding.equals("UTF-16BE")) {
			i = pos - 2;
			while (i > 0) {
				if (fileBytes[i] == 0 && fileBytes[i + 1] == 10
						&& i != (pos - 2)) {
					i += 2;
					break;
				}
				i--;
			}
		} else {
			i = pos - 1;
			int l = 0;
			while (i > 0) {
				if (fileBytes[i] == 10 && i != (pos - 1)) {
					i += 1;
					break;
				}
				i--;
				if (l > 9000) {
					break;
				}
				l++;
			}
		}

		// A pos of 0 starts i at -1 and skips the loop; the clamp then makes the result an empty
		// array.
		if (i < 0) {
			i = 0;
		}
		byte[] buf = new byte[pos - i];
		for (int j = 0; j < buf.length; j++) {
			buf[j] = fileBytes[i + j];
		}

		if (buf != null) {
			lastLineBytes = buf.length;
		}

		return buf;
	}

	/**
	 * Returns the bytes from pos through the next newline inclusive, or up to the end of the file.
	 * UTF-16 is read in two-byte units, and the newline is matched in that byte order. Example:
	 * "ab\ncd" at pos 0 gives "ab\n" (3 bytes), and at pos 3 gives "cd". In single-byte text, a
	 * run with no newline is cut into chunks of 9002 bytes by the counter l.
	 */
	protected byte[] readLineAt(int pos) {
		int i;
		if (encoding.equals("UTF-16LE")) {
			for (i = pos; i < fileLength - 1;) {
				byte first = fileBytes[i++];
				byte second = fileBytes[i++];
				if (first == 10 && second == 0) {
					break;
				}
			}
		} else if (encoding.equals("UTF-16BE")) {
			for (i = pos; i < fileLength - 1;) {
				byte first = fileBytes[i++];
				byte second = fileBytes[i++];
				if (first == 0 && second == 10) {
					break;
				}
			}
		} else {
			int l = 0;
			i = pos;
			while (i < fileLength) {
				if (fileBytes[i++] == 10) {
					break;
				}
				if (l > 9000) {
					break;
				}
				l++;
			}
		}

		byte[] buf = new byte[i - pos];
		for (int j = 0; j < buf.length; j++) {
			buf[j] = fileBytes[pos + j];
		}

		if (buf != null) {
			lastLineBytes = buf.length;
		}

		return buf;
	}

	/**
	 * Builds one page starting at pageEnd and leaves pageEnd just past the last byte shown;
	 * callers first set pageEnd to pageStart. Each source line adds its full byte length to
	 * pageEnd, then loses its line ending and is wrapped using breakText, which returns how many
	 * chars fit in visibleWidth. An empty line still takes one page line.
	 */
	protected Vector<String> paginate() {
		String buf = "";
		String endText = "";
		Vector<String> lines = new Vector<String>();

		while (lines.size() < linesPerPage && pageEnd < fileLength) {
			byte[] readBytes = readLineAt(pageEnd);
			try {
				pageEnd += readBytes.length;
				buf = new String(readBytes, encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 行结束处理
			endText = "";
			// "\r\n" is checked before "\n" so that the remembered ending has the right byte count
			// for the rewind below.
			if (buf.indexOf("\r\n") != -1) {
				endText = "\r\n";
				buf = buf.replaceAll("\r\n", "");
			} else if (buf.indexOf("\n") != -1) {
				endText = "\n";
				buf = buf.replaceAll("\n", "");
			}
			// 空行
			if (buf.length() == 0) {
				lines.add(buf);
			}
			int breakedWidth;
			while (buf.length() > 0) {
				// 获取一行可以容纳的字符数量
				breakedWidth = textPaint.breakText(buf, true, visibleWidth,
						null);
				lines.add(safePrefix(buf, breakedWidth));
				buf = safeSuffix(buf, breakedWidth, buf.length());
				if (lines.size() >= linesPerPage) {
					break;
				}
			}

			// 未显示完的部分退回
			if (buf.length() != 0) {
				try {
					// Example: a paragraph that wraps to 5 lines with only 2 lines of room leaves
					// the text of 3 lines. Those bytes plus the stripped ending are subtracted, so
					// pageEnd points at the first unshown character.
					pageEnd -= (buf + endText).getBytes(encoding).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}

		return lines;
	}

	/**
	 * Wraps text the same way as paginate, but first sets both pageStart and pageEnd to readPos. A
	 * position past the end is clamped to fileLength, which gives an empty page at the end.
	 */
	protected Vector<String> paginateFrom(int readPos) {
		String buf = "";
		String endText = "";
		Vector<String> lines = new Vector<String>();
		pageStart = readPos;
		pageEnd = readPos;

		if (pageEnd >= fileLength) {

			pageStart = fileLength;// 末尾位置为文件长度
			pageEnd = fileLength;
		}

		while (lines.size() < linesPerPage && pageEnd < fileLength) {
			byte[] readBytes = readLineAt(pageEnd);

			pageEnd += readBytes.length;

			try {
				buf = new String(readBytes, encoding);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			endText = "";
			if (buf.indexOf("\r\n") != -1) {
				endText = "\r\n";
				buf = buf.replaceAll("\r\n", "");
			} else if (buf.indexOf("\n") != -1) {
				endText = "\n";
				buf = buf.replaceAll("\n", "");
			}

			if (buf.length() == 0) {
				lines.add(buf);
			}
			int nBreakLength;
			while (buf.length() > 0) {
				nBreakLength = textPaint.breakText(buf, true, visibleWidth,
						null);
				lines.add(safePrefix(buf, nBreakLength));
				buf = safeSuffix(buf, nBreakLength, buf.length());
				if (lines.size() >= linesPerPage) {
					break;
				}
			}

			if (buf.length() != 0) {
				try {
					pageEnd -= (buf + endText).getBytes(encoding).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}

		return lines;
	}

	/**
	 * Computes the text of the page starting at readPos without touching pageStart, pageEnd or the
	 * lines field, joining the wrapped lines with no separator. endText is never set in this
	 * method, so the rewind counts only the leftover text. When the page overflows, the leftover
	 * up to a separator is stored in partialLine and appended.
	 */
	protected String readPageText(int readPos) {
		partialLine = null;
		StringBuilder sb = new StringBuilder();

		if (readPos >= fileLength) {

			readPos = fileLength;// 末尾位置为文件长度

		}

		String buf = "";
		String endText = "";
		Vector<String> lines = new Vector<String>();

		while (lines.size() < linesPerPage && readPos < fileLength) {
			byte[] readBytes = readLineAt(readPos);

			readPos += readBytes.length;

			try {
				buf = new String(readBytes, encoding);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (buf.indexOf("\r\n") != -1) {
				buf = buf.replaceAll("\r\n", "");
			} else if (buf.indexOf("\n") != -1) {
				buf = buf.replaceAll("\n", "");
			}

			if (buf.length() == 0) {
				lines.add(buf);
			}
			int nBreakLength;
			while (buf.length() > 0) {
				nBreakLength = textPaint.breakText(buf, true, visibleWidth,
						null);
				lines.add(safePrefix(buf, nBreakLength));
				if (buf.substring(0, nBreakLength).endsWith(" ")) {
					sb.append(safePrefix(buf, nBreakLength) + "");
				} else {
					sb.append(safePrefix(buf, nBreakLength));
				}
				buf = safeSuffix(buf, nBreakLength, buf.length());
				if (lines.size() >= linesPerPage) {
					break;
				}
			}

			if (buf.length() != 0) {
				try {
					readPos -= (buf + endText).getBytes(encoding).length;

					// 截取剩余文本到第一个标点
					partialLine = buf;
					// Separators are tried in the order listed, and the first one the text
					// contains wins, even if another one appears earlier in the text.
					if (partialLine.contains(",")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf(","));
					} else if (partialLine.contains(".")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf("."));
					} else if (partialLine.contains("")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf(""));
					} else if (partialLine.contains("")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf(""));
					} else if (partialLine.contains("……")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf("……"));
					} else if (partialLine.contains("!")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf("!"));
					} else if (partialLine.contains("")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf(""));
					} else if (partialLine.contains("?")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf("?"));
					} else if (partialLine.contains("")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf(""));
					} else if (partialLine.contains(" ")) {
						partialLine = partialLine.substring(0,
								partialLine.indexOf(" "));
					}

					sb.append(partialLine);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

		}
		// An empty page, for example when readPos is at or past the end, returns a single space
		// instead of an empty string.
		if (sb.toString().length() == 0) {
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Decodes the line at readPos and keeps its first 25 chars. A shorter line keeps its line
	 * ending. Example: a 40-char line yields chars 0 to 24.
	 */
	protected String readPreview(int readPos) {
		String buf = "";
		byte[] readBytes = readLineAt(readPos);

		try {
			buf = new String(readBytes, encoding);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (buf != null && buf.length() > 25) {
			buf = buf.substring(0, 25);
		}

		return buf;
	}

	/**
	 * Moves pageStart back to where the previous page begins. Whole paragraphs ending at pageStart
	 * are read with readLineBefore, wrapped, and inserted ahead of those already collected, until
	 * there are at least linesPerPage lines or the file start is reached. Example with 20 lines
	 * per page: paragraphs of 9, 7 and 8 lines give 24, so the 4 topmost lines are dropped and
	 * their bytes are added back to pageStart.
	 */
	protected void paginateBackward() {

		if (pageStart < 0) {
			pageStart = 0;
		}

		Vector<String> lines = new Vector<String>();
		String buf = "";
		while (lines.size() < linesPerPage && pageStart > 0) {
			Vector<String> paraLines = new Vector<String>();
			byte[] readBytes = readLineBefore(pageStart);
			pageStart -= readBytes.length;

			try {
				buf = new String(readBytes, encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			buf = buf.replaceAll("\r\n", "");
			buf = buf.replaceAll("\n", "");
			if (buf.length() == 0) {
				paraLines.add(buf);
			}
			int breakedWidth;
			while (buf.length() > 0) {
				breakedWidth = textPaint.breakText(buf, true, visibleWidth,
						null);
				paraLines.add(safePrefix(buf, breakedWidth));
				buf = safeSuffix(buf, breakedWidth, buf.length());
			}
			lines.addAll(0, paraLines);
		}

		// 多出的行从页首去掉
		while (lines.size() > linesPerPage) {
			try {
				pageStart += lines.get(0).getBytes(encoding).length;
				lines.remove(0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// pageEnd equals pageStart, so the paginate call that follows in prePage lays the page out
		// forward from the new start.
		pageEnd = pageStart;
		return;
	}

	// 刷新页面
	public void relayout() {
		this.fontStyleEnabled = AppContext.getBoolean("isFontStyleFt");
		lines.clear();
		pageEnd = pageStart;
		lines = paginate();

	}

	// 上一页
	public void prePage() throws IOException {
		if (pageStart <= 0) {
			pageStart = 0;
			firstPage = true;
			return;
		} else {
			firstPage = false;
		}

		lines.clear();
		pageNumber--;

		paginateBackward();
		lines = paginate();

		return;
	}

	// 下一页
	public void nextPage() throws IOException {
		if (pageEnd >= fileLength) {
			lastPage = true;
			return;
		} else {
			lastPage = false;
		}

		lines.clear();
		pageStart = pageEnd;
		pageNumber++;

		lines = paginate();

		return;
	}

	/**
	 * Lays out the page starting at the byte offset position. lastPage only reports whether
	 * position is at or past the end, and pageNumber goes up by one on every call.
	 */
	public void seekTo(int position) throws IOException {
		if (position >= fileLength) {
			lastPage = true;
		} else {
			lastPage = false;
		}

		lines.clear();
		pageEnd = position;
		pageStart = position;
		pageNumber++;
		lines = paginateFrom(position);
	}

	// 绘制
	public void draw(Canvas canvas) {
		ChineseConverter converter = null;
		try {
			converter = ChineseConverter.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (lines.size() == 0) {
			lines = paginate();
		}

		if (lines.size() > 0) {
			if (bitmapBackgroundEnabled) {
				if (backgroundBitmap == null) {
					canvas.drawColor(backgroundColor);
				} else {
					RectF rect = new RectF(0, 0, viewWidth, viewHeight);// 保存矩形边界的信息
					canvas.drawBitmap(backgroundBitmap, null, rect, null);
				}
			} else {
				canvas.drawColor(backgroundColor);
			}

			int y = marginVertical;

			for (String strLine : lines) {
				y += fontSize + lineSpacing;
				// With the style flag set, each line passes through ChineseConverter just before
				// drawing, while the wrapping was measured on the unconverted text.
				if (fontStyleEnabled) {
					strLine = converter.convert(strLine);
				}
				canvas.drawText(strLine, marginHorizontal, y, textPaint);
			}
		}

		tipPaint = new Paint();
		tipPaint.setAntiAlias(true);
		tipPaint.setTextSize(DensityUtil.dip2px(context, 14));// 文字大小

		if (!nightMode) {
			tipPaint.setColor(0xff8b8b8b); // 文字颜色白天

		} else {
			tipPaint.setColor(0xff5e5e5e);
		}
		// Example: pageStart 1234 of 5000 bytes gives 0.2468, which is formatted as "24.7" and
		// kept for getPercent.
		float growth = (float) ((pageStart * 1.0) / fileLength);// 计算进度的百分比
		DecimalFormat df = new DecimalFormat("#0.0");
		String str = df.format(growth * 100);
		progressText = str;
		// The percentage sits at an offset measured from the widest expected text, "999.9%", so
		// its position does not shift as the value changes.
		int w = ((int) tipPaint.measureText("999.9%")) + 1;
		canvas.drawText(str + "%", viewWidth - w,
				viewHeight - DensityUtil.dip2px(context, 5), tipPaint);
		canvas.drawText(getFileName()+"  "+getChapterTitle(), DensityUtil.dip2px(context, 10),
				viewHeight - DensityUtil.dip2px(context, 5), tipPaint);
	}

	public String getPercent() {
		return progressText == null ? "0" : progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	/**
	 * Only for paths containing .txt: the last path segment, cut to 16 chars. For example,
	 * "/books/a.txt" gives "a.txt". Other paths give an empty name.
	 */
	public String getFileName() {
		String name = "";
		if (filePath != null && filePath.contains(".txt")) {
			name = filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
			if (name.length() > 16) {
				name = name.substring(0, 16);
			}
		}
		return name;
	}
	
	/**
	 * The reverse of getFileName: empty for .txt paths, otherwise firstLineText. That field is cut
	 * to 25 chars in place, so later reads also see the shorter value.
	 */
	public String getChapterTitle() {
		String name = "";
		if (filePath != null && filePath.contains(".txt")) {
			name = "";
		} else {
			if (firstLineText.length() > 25) {
				firstLineText = firstLineText.substring(0, 25);
			}
			name = firstLineText;
		}
		return name;
	}

	/**
	 * Returns firstLineText as it stands for paths without .txt, and an empty string for .txt
	 * paths.
	 */
	public String getChapterName() {
		String name = "";
		if (filePath != null && filePath.contains(".txt")) {
			name = "";
		} else {
			String trimmed = firstLineText.replace(" ", "");
			trimmed.substring(trimmed.indexOf("") + 1, trimmed.length());
			name = firstLineText;
		}

		return name;
	}

	public int getPageIndex() {
		return pageNumber;
	}

	public int getPosition() {
		return pageStart;
	}

	public void setPageIndex(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public void setUseBgImage(boolean bitmapBackgroundEnabled) {
		this.bitmapBackgroundEnabled = bitmapBackgroundEnabled;
	}

	public void setBgBitmap(Bitmap bitmap) {
		this.backgroundBitmap = bitmap;
	}

	public void setBgColor(int color) {
		backgroundColor = color;
	}

	/**
	 * margin is in tens of dp per side, so 2 gives 20 dp on each side, converted to pixels. Only
	 * the horizontal margin changes, and the page is not re-laid out until relayout.
	 */
	public void setPageGap(int margin) {
		marginHorizontal = DensityUtil.dip2px(context, margin * 10);
		visibleWidth = viewWidth - marginHorizontal * 2;
		visibleHeight = viewHeight - marginVertical * 2;
		linesPerPage = (int) (visibleHeight / (fontSize + lineSpacing));
	}

	/**
	 * Spacing is space * 10 pixels, not dp. Example: with a 60 px font, space 2 gives 20 px of
	 * spacing, and a 1740 px visible height then fits 1740 / 80 = 21 lines.
	 */
	public void setLineSpace(int space) {
		lineSpacing = space * 10;
		linesPerPage = (int) (visibleHeight / (fontSize + lineSpacing));
		Log.i("set page:", "marginWidth:" + marginHorizontal + " mVisibleWidth:"
				+ visibleWidth + " mVisibleHeight:" + visibleHeight
				+ " mLineCount:" + linesPerPage + " m_fontSize:" + fontSize
				+ " mLineSpace:" + lineSpacing);
	}

	/**
	 * Rebuilds textPaint at the new size and resets both margins to their defaults, which discards
	 * any gap set by setPageGap. The saved custom font is applied again when its path is not
	 * empty, because a new Paint starts with the default typeface.
	 */
	public void setFontSize(int fsize) {
		fontSize = DensityUtil.dip2px(context, fsize);
		marginHorizontal = DensityUtil.dip2px(context, 10);
		marginVertical = DensityUtil.dip2px(context, 30);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(fontSize);
		textPaint.setColor(textColor);
		// 自定义字体
		if (!"".equals(customFontPath)) {
			loadCustomFont();
		}
		visibleWidth = viewWidth - marginHorizontal * 2;
		visibleHeight = viewHeight - marginVertical * 2;
		linesPerPage = (int) (visibleHeight / (fontSize + lineSpacing));
	}

	/**
	 * Takes the new view size and, like setFontSize, resets the margins to their defaults before
	 * recomputing the drawable area and the line count.
	 */
	public void setSize(int w, int h) {
		marginHorizontal = DensityUtil.dip2px(context, 10);
		marginVertical = DensityUtil.dip2px(context, 30);
		this.viewWidth = w;
		this.viewHeight = h;
		visibleWidth = viewWidth - marginHorizontal * 2; // 每行可使用绘制的宽度
		visibleHeight = viewHeight - marginVertical * 2; // 可显示的高度
		linesPerPage = (int) (visibleHeight / (fontSize + lineSpacing)); // 可显示的总行数
	}

	/**
	 * Changes the existing paint in place, so the typeface already set on it is kept.
	 */
	public void setTextColor(int color) {
		this.textColor = color;
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(fontSize);
		textPaint.setColor(textColor);
	}

	/**
	 * Reads a JSON catalog stored in the catalog folder under a key derived from filePath. Returns
	 * null when no file path is set, when no catalog file exists, or when the text does not parse
	 * as a JSON array.
	 */
	public List<ChapterInfo> loadChapterList() {
		List<ChapterInfo> chapters = null;
		if (filePath != null) {
			String name = CacheKeyUtils.toCacheKey(filePath);
			String folderName = TextFileWriter.getCatalogDir(context);
			if (StorageManager.getInstance().isFileExist(folderName + name)) {
				String catalog = TextFileWriter.readText(folderName, name);
				chapters = parseChapters(catalog, chapters);
			}
		}

		return chapters;
	}

	/**
	 * Parsing happens before the length check, so empty text fails as JSON and null is returned.
	 * Each field is read as a string and then converted. A missing key ends the loop with a caught
	 * JSONException and keeps the chapters parsed so far. A non-numeric value makes Long.valueOf
	 * or Integer.valueOf throw NumberFormatException, which is not caught here.
	 */
	private List<ChapterInfo> parseChapters(String plainText,
			List<ChapterInfo> chapters) {
		if (plainText != null) {
			try {
				JSONArray chapterArray = new JSONArray(plainText);
				if (plainText.length() > 0) {
					if (chapters == null) {
						chapters = new ArrayList<ChapterInfo>();
					}
					for (int i = 0; i < chapterArray.length(); i++) {
						ChapterInfo chapter = new ChapterInfo();
						JSONObject json = chapterArray.getJSONObject(i);
						chapter.setChapterPos(Long.valueOf(json
								.getString("chapterPos")));
						chapter.setChapterDate(json.getString("chapterdate"));
						chapter.setChapterIntro(json.getString("chapterintro"));
						chapter.setLocalNovel(Boolean.valueOf(json
								.getString("isLocalNovel")));
						chapter.setChapterName(json.getString("chapterName"));
						chapter.setChapterId(Integer.valueOf(json
								.getString("chapterid")));
						chapter.setIsVip(Integer.valueOf(json
								.getString("isvip")));
						chapter.setIsLock(Integer.valueOf(json
								.getString("islock")));
						chapters.add(chapter);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return chapters;

	}

	/**
	 * Returns the live vector. The page moves clear this vector before replacing the field, so a
	 * reference held across a page move ends up empty.
	 */
	public Vector<String> getLines() {
		return lines;
	}

	public String getPageText(int readpos) {
		return readPageText(readpos);
	}

	/**
	 * Returns the first cut chars. If cut is out of range, the exception is printed and the whole
	 * string is returned.
	 */
	private String safePrefix(String mStr, int cut) {
		String returnStr = null;
		try {
			returnStr = mStr.substring(0,cut);
		} catch (Exception e) {
			e.printStackTrace();
			returnStr =mStr.substring(0,mStr.length());
		}

		return returnStr;
	}

	/**
	 * Drops the first cut1 chars. If cut1 is out of range, it falls back to cut2, which callers
	 * pass as the length; that gives an empty string and ends their wrap loop.
	 */
	private String safeSuffix(String mStr, int cut1, int cut2) {
		String returnStr = null;
		try {
			returnStr = mStr.substring(cut1);
		} catch (Exception e) {
			e.printStackTrace();
			returnStr = mStr.substring(cut2);
		}

		return returnStr;
	}

	/**
	 * Never returns null: a null value is replaced by an empty string, which is also stored.
	 */
	public String getPartialLine() {
		if (partialLine == null) {
			partialLine = "";
			return partialLine;
		}
		return partialLine;
	}

	// 加载自定义字体
	public  void loadCustomFont() {
		this.customFontPath = AppContext.getString("customfontStyle", "");
		try {
			if ("".equals(customFontPath)) {
				textPaint.setTypeface(Typeface.DEFAULT);
			} else {
				Typeface typeface = Typeface.createFromFile(customFontPath);
				textPaint.setTypeface(typeface);
			}

		} catch (Exception e) {
			textPaint.setTypeface(Typeface.DEFAULT);
			e.printStackTrace();
		}
	}

}
