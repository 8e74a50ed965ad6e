/*
 * Lists DownloadTask entries as message rows with a read-state icon, a text, a send-time line and
 * a checkbox. Checked state lives in a SparseBooleanArray keyed by position and shared with the
 * caller, while AppContext.bannerList holds the selected tasks. selectAll, deselectAll and
 * CheckedClickListener keep these two in step. getView restores each checkbox from checkedStates
 * and attaches a listener bound to that position.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.DownloadTask;

import java.util.ArrayList;

public class StationMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible so that CheckedClickListener can read them.
	 */
	ArrayList<DownloadTask> messages;
	SparseBooleanArray checkedStates;

	public StationMessageAdapter(Context context, ArrayList<DownloadTask> messages,SparseBooleanArray checkedStates) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.context);
		this.checkedStates = checkedStates;
	}

	/**
	 * Replaces the bannerList contents with all messages and marks positions 0 to size-1 checked.
	 * Refreshing the visible checkboxes is left to the caller.
	 */
	public void  selectAll(){
		AppContext.bannerList.clear();
		AppContext.bannerList.addAll(messages);
		for(int position = 0;position < messages.size();position ++){
			checkedStates.put(position, true);
		}
	}
	
	/**
	 * Clears bannerList and writes false for every current position rather than emptying the
	 * array.
	 */
	public void deselectAll(){		
		AppContext.bannerList.clear();
		for(int position = 0;position < messages.size();position ++){
			checkedStates.put(position, false);
		}
	}
	
	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Both references are replaced together so that positions keep matching the new list.
	 * bannerList is not touched here.
	 */
	public void updateData(ArrayList<DownloadTask> messages,SparseBooleanArray checkedStates){
		this.messages = messages;
		this.checkedStates = checkedStates;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_station_msg_adapter, null);
			
			holder.contentTv = (TextView) convertView.findViewById(R.id.station_msg_content_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.station_msg_addtime_iv);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.station_msg_state_iv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.station_msg_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A status of "0" selects the unread icon, and any other value, null included, selects the
		// read icon.
		if("0".equals(messages.get(position).getStatus())){
			holder.stateIcon.setBackgroundResource(R.drawable.message_state_unread);
		}else{
			holder.stateIcon.setBackgroundResource(R.drawable.message_state_read);
		}	
		holder.contentTv.setText(messages.get(position).getSavePath());
		holder.timeTv.setText("发信时间："+messages.get(position).getFileName());
		// SparseBooleanArray.get returns false for unset keys, so rows never touched show
		// unchecked. setChecked does not fire the click listener, so restoring state here leaves
		// bannerList unchanged.
		holder.checkBox.setChecked(checkedStates.get(position));
		// A new listener replaces the one from the row's previous position, so a recycled checkbox
		// reports its current index.
		holder.checkBox.setOnClickListener(new CheckedClickListener(this,position));

		return convertView;
	}

	public static class ViewHolder {
		public ImageView stateIcon;
		public TextView contentTv,timeTv;
		public CheckBox checkBox;
	} 
	

}
