/*
 * Lets the user pick tags from a server-supplied list and returns them as one comma-separated
 * string. The call order is onCreate, initViews, checkNetworkAndLoad, loadLabels.
 * LabelListCallback then fills labels, creates labelViews, and calls addLabelViews followed by
 * selectInitialLabels. LabelClickListener toggles entries in selectedLabels, and OK joins them for
 * the listener. labels and labelViews are parallel lists: index k in one matches index k in the
 * other.
 */
package com.normenix.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHFlowLayout;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelChoiceDialog extends Dialog implements View.OnClickListener {
	ArrayList<String> labels = new ArrayList<String>();
	/**
	 * Stays null until LabelListCallback sets it, so addLabelViews and selectInitialLabels may run
	 * only after that.
	 */
	List<TextView> labelViews = null;
	private XHFlowLayout flowLayout;
	private Button cancelButton, okButton;
	ArrayList<String> selectedLabels = new ArrayList<String>();
	public LabelSelectListener listener;
	Context context;
	/**
	 * The comma-separated tags to preselect once the list arrives.
	 */
	private String selectedLabelsText;

	public LabelChoiceDialog(Context context, int theme,
			LabelSelectListener listener, String selectedLabels) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.selectedLabelsText = selectedLabels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_label_dialog_layout);
		initViews();
	}

	/**
	 * For the text "a,c" and labels [a, b, c], views 0 and 2 are highlighted and both tags are
	 * added to selectedLabels. This relies on labels and labelViews sharing an order. An empty
	 * string selects nothing, and the text must not be null.
	 */
	final void selectInitialLabels() {
		if (!"".equals(selectedLabelsText)) {
			String[] labelarray = selectedLabelsText.split(",");
			for (int i = 0; i < labelarray.length; i++) {
				String seletecetdLabel = labelarray[i];
				for (int k = 0; k < labels.size(); k++) {
					if (seletecetdLabel.equals(labels.get(k))) {
						labelViews.get(k).setBackgroundResource(
								R.drawable.label_choiced_bg);
						labelViews.get(k).setTextColor(0xfff76580);
						selectedLabels.add(seletecetdLabel);
					}
				}
			}
		}
	}

	/**
	 * Sends a POST with no parameters; LabelListCallback parses the reply.
	 */
	private void loadLabels() {
		HttpUtils httpRequester = new HttpUtils();
		httpRequester.send(HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().labelListUrl,
				new LabelListCallback(this));

	}

	private void initViews() {
		flowLayout = (XHFlowLayout) findViewById(R.id.flow_layout);
		cancelButton = (Button) findViewById(R.id.cancle_bt);
		okButton = (Button) findViewById(R.id.ok_bt);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		checkNetworkAndLoad();
	}

	private void checkNetworkAndLoad() {
		// Offline, only a toast is shown and the flow layout stays empty.
		if (NetworkHelper.getNetworkType(context) == 0) {
			ToastUtil.show(context,
					context.getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT);
		} else {
			loadLabels();
		}
	}

	final void addLabelViews() {
		// One margin object is shared by every tag view. Its margins are in pixels.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		lp.topMargin = 10;
		lp.bottomMargin = 5;
		for (int i = 0; i < labels.size(); i++) {
			TextView view = new TextView(context);
			view.setText(labels.get(i));
			view.setTextColor(0xff8ee5ee);
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.flow_textview_bg));
			flowLayout.addView(view, lp);
			labelViews.add(view);
			// Each view gets its own listener holding that view, so the click toggles the right
			// tag.
			view.setOnClickListener(new LabelClickListener(this, view));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			// Selected [a, c] becomes "a,c," and then "a,c" after the last character is cut. With
			// nothing selected the listener receives "".
			if (selectedLabels.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < selectedLabels.size(); i++) {
					buffer.append(selectedLabels.get(i) + ",");
				}
				listener.onLabelsSelected(buffer.toString().substring(0,
						buffer.toString().length() - 1));
			} else {
				listener.onLabelsSelected("");
			}
			dismiss();
			break;
		case R.id.cancle_bt:
			dismiss();
			break;

		}
	}

	public interface LabelSelectListener {
		void onLabelsSelected(String selectedLabels);

	}
}
