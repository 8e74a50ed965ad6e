package com.normenix.reader.ui.speech.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.speech.bean.VoiceInfo;

import java.util.List;

/**
 * The read-aloud voices, one chip each, for the reader's sounder strip. The voice marked "1" shows
 * selected; the last entry ("更多", marked "2") opens the engine's settings. A tap on a chip hands
 * the list and its position to the listener.
 */
public class VoicePickerDialog extends BaseAdapter {

	private LayoutInflater inflater;
	private List<VoiceInfo> voices;
	private VoicePickerListener listener;

	public VoicePickerDialog(Context context, List<VoiceInfo> voices,
			VoicePickerListener listener) {
		this.voices = voices;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; the strip shows it once the adapter is set on it again.
	 */
	public void setData(List<VoiceInfo> voices) {
		this.voices = voices;
	}

	@Override
	public int getCount() {
		return voices == null ? 0 : voices.size();
	}

	@Override
	public Object getItem(int position) {
		return voices.get(position);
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
		nameTv.setText(voices.get(position).getNickname());
		nameTv.setSelected("1".equals(voices.get(position).getType()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onVoiceItemSelected(voices, position);
			}
		});
		return convertView;
	}

	public interface VoicePickerListener {
		void onVoiceItemSelected(List<VoiceInfo> voices, int position);
	}
}
