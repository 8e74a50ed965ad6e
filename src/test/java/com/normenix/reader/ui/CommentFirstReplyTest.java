package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/** Replying to a comment that has no replies yet: the reply list appears with the reply. */
@RunWith(RobolectricTestRunner.class)
public class CommentFirstReplyTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	@Test
	public void theFirstReplyShowsTheReplyList() {
		NovelDetailTest.logIn("3", 0);
		// comment 2 of book 1 has no replies; the book's detail lists it and a tap opens it
		Novel_Detail_Act detail = NovelDetailTest.openDetail("1", "1");
		int index = 0;
		while (!"2".equals(detail.detailList.get(index).getId())) index++;
		detail.commentListView.performItemClick(null, index, index);
		Comments_Detail_Act act = StoreScreens.follow(detail, Comments_Detail_Act.class);
		assertEquals(View.GONE, act.replyListView.getVisibility());

		((EditText) act.findViewById(R.id.reply_comments_et)).setText("借书卡我也想要一张");
		act.findViewById(R.id.comments_reply_ll).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> BookCommentsTest.rows(act.replyListView).contains("借书卡我也想要一张")));
		assertEquals(View.VISIBLE, act.replyListView.getVisibility());
	}
}
