/*
 * Offers a list of choices for one reading setting and hands the pick to a
 * SettingItemClickListener. settingType picks the list: 1 gives two hand options, 2 gives four
 * page-turn styles, and 3 gives four screen timeouts. Type 4, or any other value, gives an empty
 * list. The list, the type and the callback are package-visible because the click listener reads
 * them to save the index and report the item.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ReadingSettingAdapter;
import com.normenix.reader.ui.callbacks.ItemCallback;

import java.util.ArrayList;

public class ReadSettingDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private ListView settingList;
	private Button cancelButton;
	/**
	 * Must match the numbers SettingItemClickListener checks, since that listener saves the picked
	 * index under a key chosen by this value.
	 */
	int settingType;

	/**
	 * 对话框显示的列表
	 */
	ArrayList<String> items = null;
	ItemCallback callback;
	/**
	 * Passed unchanged to ReadingSettingAdapter.
	 */
	private int mode = 0;

	public ReadSettingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ReadSettingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ReadSettingDialog(Context context, int theme, int settingType,
			ItemCallback callback, int mode) {
		super(context, theme);
		this.context = context;
		this.settingType = settingType;
		this.callback = callback;
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingList = (ListView) findViewById(R.id.setting_group);
		cancelButton = (Button) findViewById(R.id.cancle_bt);
		this.cancelButton.setOnClickListener(this);
		initItems();
	}

	private void initItems() {
		// Rebuilt on each onCreate. The adapter is given this same list and the click listener
		// indexes into it by the clicked position, so the rows and the items line up.
		items = new ArrayList<String>();
		if (settingType == 1) {
			items.add("右手");
			items.add("左手");
		}
		else if(settingType==2){
			items.add("无");
			items.add("左右滑动");
			items.add("上下滑动");
			items.add("仿真");
		}
		else if (settingType == 3) {
			items.add("2分钟");
			items.add("5分钟");
			items.add("15分钟");
			items.add("常亮");

		}
		else if (settingType == 4) {

		}
		ReadingSettingAdapter adapter = new ReadingSettingAdapter(context,
				items, mode);
		settingList.setAdapter(adapter);

		settingList.setOnItemClickListener(new SettingItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			this.dismiss();
			break;
		default:
			break;
		}
	}

}
