/*
 * Asks the user to confirm removing one bookmark. On OK it hands the removal to a
 * DeleteBookmarkTask, which reads this dialog's package-visible fields. The full constructor
 * supplies the list, the index into it and the adapter that shows it. The task removes that entry
 * from the list and refreshes the adapter only when the database removal succeeds.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookmarkAdapter;
import com.normenix.reader.ui.bean.ShareInfo;

import java.util.List;

public class BookmarkDeleteDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	/**
	 * Index into bookmarks of the entry to delete. The task uses it both to find the database
	 * record and to remove the list item.
	 */
	int position;
	List<ShareInfo> bookmarks;
	BookmarkAdapter adapter;

	public BookmarkDeleteDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BookmarkDeleteDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Only this constructor sets bookmarks, position and adapter, which the delete task reads.
	 * With the shorter constructors they stay null.
	 */
	public BookmarkDeleteDialog(Context context, int theme, int position,
			List<ShareInfo> bookmarks, BookmarkAdapter adapter) {
		super(context, theme);
		this.context = context;
		this.bookmarks = bookmarks;
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button okButton = (Button) findViewById(R.id.ok_bt);
		Button cancleButton = (Button) findViewById(R.id.cancle_bt);
		okButton.setOnClickListener(this);
		cancleButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ok_bt:
			deleteBookmark();
			break;
		default:
			break;
		}
		// Runs for every button, so the dialog closes as soon as the task is started, before the
		// deletion result arrives.
		this.dismiss();

	}

	/**
	 * 删除书签
	 */
	private void deleteBookmark() {
		DeleteBookmarkTask task = new DeleteBookmarkTask(this);
		task.execute();
	}

}
