/*
 * Toggles one tag view between selected and unselected. It adds or removes the view's text in the
 * dialog's selectedLabels and switches the background and text colour to match. It acts on the
 * stored view, not on the click argument.
 */
package com.normenix.reader.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.normenix.reader.R;

class LabelClickListener implements android.view.View.OnClickListener {
	final LabelChoiceDialog dialog;
	final TextView view;

	LabelClickListener(LabelChoiceDialog labelchoicedialog,
			TextView textview) {
		super();
		dialog = labelchoicedialog;
		view = textview;
	}

	@Override
	public void onClick(View view1) {
		String labelText = view.getText().toString();
		if (dialog.selectedLabels.contains(labelText)) {
			dialog.selectedLabels.remove(labelText);
			view.setBackgroundResource(R.drawable.flow_textview_bg);
			view.setTextColor(0xff8ee5ee);
		} else {
			dialog.selectedLabels.add(labelText);
			view.setBackgroundResource(R.drawable.label_choiced_bg);
			view.setTextColor(0xfff76580);
		}
	}
}
