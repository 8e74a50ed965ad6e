/*
 * Tests the profile editor against a local server, logged in as uid 2. Each screen is built fresh
 * and polled until its nickname loads. Each edit goes through the dialog the screen most recently
 * showed. The first test saves with the title-bar button, then reopens the screen to prove the
 * server kept the values. Other tests cover tag picking, rejection of a blank name and a cancelled
 * activity result.
 */
package com.normenix.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Editing the profile: name, signature, sex and tags are saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserEditInforTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ScreenTestSupport.startServer();
		// The editor loads and saves the profile of the uid stored here. The username must match
		// the nickname the server holds, which the first test asserts.
		AppContext.putString("uid", "2");
		AppContext.putString("username", "青衫客");
	}

	@After
	public void tearDown() {
		ScreenTestSupport.stop(server);
	}

	/**
	 * Builds a new editor and returns once the server's profile has filled the nickname. A second
	 * call therefore shows what the server stores, not state left from the first screen.
	 */
	private static User_Edit_Infor_Act open() {
		User_Edit_Infor_Act act = Robolectric.buildActivity(User_Edit_Infor_Act.class).setup().get();
		assertTrue(ScreenTestSupport.idleUntil(() -> act.nicknameTv.getText().length() > 0));
		return act;
	}

	private static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void nameSignatureAndSexAreSavedOnTheServer() {
		User_Edit_Infor_Act act = open();
		assertEquals("青衫客", act.nicknameTv.getText().toString());
		assertEquals("男", act.sexTv.getText().toString());

		// Each tap opens a new dialog, so latestDialog() always reaches the one just opened.
		act.findViewById(R.id.change_nickname_iv).performClick();
		((EditText) latestDialog().findViewById(R.id.sort_et)).setText("山中人");
		latestDialog().findViewById(R.id.rename_bt).performClick();
		act.findViewById(R.id.user_signature_ll).performClick();
		((EditText) latestDialog().findViewById(R.id.user_infor_et)).setText("读书，喝茶。");
		latestDialog().findViewById(R.id.ok_btn).performClick();
		act.findViewById(R.id.user_sex_ll).performClick();
		latestDialog().findViewById(R.id.user_sex_secret_rl).performClick();
		// The title-bar button sends all edits in one save. The test waits for the success toast
		// before reading anything back.
		act.findViewById(R.id.title_right_textview).performClick();
		assertTrue(ScreenTestSupport.idleUntil(() -> "资料修改成功".equals(ShadowToast.getTextOfLatestToast())));

		// A second, separate screen reads the profile again, so these asserts check what the
		// server saved, not the old screen's views.
		User_Edit_Infor_Act again = open();
		assertEquals("山中人", again.nicknameTv.getText().toString());
		assertEquals("读书，喝茶。", again.signatureTv.getText().toString());
		assertEquals("保密", again.sexTv.getText().toString());
	}

	/**
	 * Finds a tag by its text with a linear scan, taking every child of the flow layout to be a
	 * TextView. If the tag is missing, it fails with an AssertionError that names it.
	 */
	private static TextView tag(ViewGroup flow, String name) {
		for (int i = 0; i < flow.getChildCount(); i++) {
			if (name.equals(((TextView) flow.getChildAt(i)).getText().toString())) {
				return (TextView) flow.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not in the tags dialog");
	}

	@Test
	public void theTagsDialogShowsTheStoredTagPickedAndUnpicksAnyPickedTag() {
		User_Edit_Infor_Act act = open();
		assertEquals("书虫", act.labelTv.getText().toString());
		act.findViewById(R.id.user_label_ll).performClick();
		Dialog tags = latestDialog();
		ViewGroup flow = tags.findViewById(R.id.flow_layout);
		assertTrue(ScreenTestSupport.idleUntil(() -> flow.getChildCount() > 0));
		// 0xfff76580 is the colour the tag shows when picked: the stored tag arrives already
		// picked.
		assertEquals(0xfff76580, tag(flow, "书虫").getCurrentTextColor());
		tag(flow, "学霸").performClick();
		tag(flow, "音乐").performClick();
		// the stored tag is not the last one picked
		tag(flow, "书虫").performClick();
		tags.findViewById(R.id.ok_bt).performClick();
		// The result holds only the two tags picked here, joined by a comma in click order. The
		// stored tag is gone because its second click unpicked it.
		assertEquals("学霸,音乐", act.labelTv.getText().toString());
	}

	@Test
	public void anEmptyNameIsRefusedByTheDialog() {
		User_Edit_Infor_Act act = open();
		act.findViewById(R.id.change_nickname_iv).performClick();
		((EditText) latestDialog().findViewById(R.id.sort_et)).setText("   ");
		latestDialog().findViewById(R.id.rename_bt).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// The refused dialog stays open and the nickname on the screen keeps the server's value.
		assertTrue(latestDialog().isShowing());
		assertEquals("青衫客", ((TextView) act.findViewById(R.id.user_nickname_tv)).getText().toString());
	}

	@Test
	public void cancellingTheAvatarCropKeepsTheScreen() {
		User_Edit_Infor_Act act = open();
		// Request code 3 comes back cancelled with an empty intent. The screen must keep its
		// loaded profile and not fail.
		act.onActivityResult(3, android.app.Activity.RESULT_CANCELED, new android.content.Intent());
		assertEquals("青衫客", act.nicknameTv.getText().toString());
	}
}
