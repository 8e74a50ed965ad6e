/*
 * A prompt that asks the user to add the current book to favorites. The add button starts an
 * AddBookTask, and the decline button closes the dialog and finishes the host activity. A "don't
 * show again" checkbox writes a flag to AppContext preferences when it becomes checked. Views are
 * bound in onCreate, so the click and check handlers only fire once that has run.
 */
package com.normenix.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ShareInfo;

import java.util.List;

/**
 * The dialog is its own click listener for both buttons and its own check listener for the
 * checkbox, so each handler switches on the view id.
 */
public class FavoriteTipDialog extends Dialog implements OnClickListener,
		OnCheckedChangeListener {
	private TextView deleteTip;
	private List<ShareInfo> items;
	ProgressLoadingDialog helper;
	/**
	 * Held as an Activity rather than a Context because the cancel path needs finish().
	 */
	Activity activity;
	String firstText;
	String secondText;
	String thirdText;
	String fourthText;
	String fifthText;
	String sixthText;
	String seventhText;
	String eighthText;
	private CheckBox noNoticeBox;
	private int mode;

	public FavoriteTipDialog(Activity context) {
		super(context);
		this.activity = context;
	}

	/**
	 * The eight texts are only stored here; the shown onCreate sets fixed strings instead.
	 */
	public FavoriteTipDialog(Activity context, int theme, String firstText,
			String secondText, String thirdText, String fourthText,
			String fifthText, String sixthText, String seventhText,
			String eighthText) {
		super(context, theme);
		this.activity = context;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.fourthText = fourthText;
		this.fifthText = fifthText;
		this.sixthText = sixthText;
		this.seventhText = seventhText;
		this.eighthText = eighthText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views come from the dialog's current content, so they exist only after the dialog has
		// been created.
		Button ok_bt = (Button) this.findViewById(R.id.ok_bt);
		Button cancle_bt = (Button) this.findViewById(R.id.cancle_bt);
		TextView delete_tv = (TextView) this.findViewById(R.id.delete_tv);
		noNoticeBox = (CheckBox) this.findViewById(R.id.no_notice_cb);
		TextView no_notice_tv = (TextView) this
				.findViewById(R.id.no_notice_tv);
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		// Button and message labels are fixed here, so every instance shows the same add-or-later
		// prompt.
		ok_bt.setText("加入收藏");
		cancle_bt.setText("下次再说");
		delete_tv.setText("加入收藏夹就可以在电脑上看了");
		noNoticeBox.setVisibility(View.VISIBLE);
		no_notice_tv.setVisibility(View.VISIBLE);
		noNoticeBox.setOnCheckedChangeListener(this);

	}

	/**
	 * The add button adds the book to favorites. Cancel dismisses the dialog and also finishes
	 * the host activity, so declining leaves that screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			addToFavorites();
			break;
		case R.id.cancle_bt:
			FavoriteTipDialog.this.dismiss();
			activity.finish();
			break;
		}

	}

	/**
	 * The work goes to an AddBookTask built around this dialog; the click handler returns right
	 * away and does not dismiss the dialog itself.
	 */
	protected void addToFavorites() {
		AddBookTask addBookTask = new AddBookTask(this);
		addBookTask.execute();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.no_notice_cb:
			// Only the checked state writes, storing true under "isnoticeNovelColl"; unchecking
			// writes nothing, so once set here the flag stays true.
			if (noNoticeBox.isChecked()) {
				AppContext.putBoolean("isnoticeNovelColl", true);
			}
			break;
		}
	}
}
