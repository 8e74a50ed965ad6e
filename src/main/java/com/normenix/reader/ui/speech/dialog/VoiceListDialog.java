package com.normenix.reader.ui.speech.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.speech.bean.VoiceOption;

import java.util.List;

/**
 * The read-aloud timer choices, one chip each, for the reader's timer strip. The selected option
 * shows selected. A tap on a chip hands the list and its position to the listener.
 */
public class VoiceListDialog extends BaseAdapter {

	private LayoutInflater inflater;
	private List<VoiceOption> options;
	private VoiceListListener listener;

	public VoiceListDialog(Context context, List<VoiceOption> options,
			VoiceListListener listener) {
		this.options = options;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; the strip shows it once the adapter is set on it again.
	 */
	public void setData(List<VoiceOption> options) {
		this.options = options;
	}

	@Override
	public int getCount() {
		return options == null ? 0 : options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bs_tag, parent, false);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.setting_tv);
		nameTv.setText(options.get(position).getName());
		nameTv.setSelected(options.get(position).isSelected());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onVoiceSelected(options, position);
			}
		});
		return convertView;
	}

	public interface VoiceListListener {
		void onVoiceSelected(List<VoiceOption> options, int position);
	}
}
