/*
 * Supplies five fixed page-background swatches for the reader's custom color picker. The
 * constructor's night-mode flag picks which drawable set getView applies: night drawables alone,
 * or day drawables plus a caption that is made visible. Row content depends only on position and
 * that flag, which has no setter.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenix.reader.R;

public class CustomColorAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The initial true is always replaced by the constructor argument.
	 */
	private boolean nightMode=true;
	private boolean selected,enabled;
	
	public CustomColorAdapter(Context context,boolean isNightMode){
		this.context=context;
		this.nightMode=isNightMode;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Fixed at five to match cases 0 to 4 below; the default case is reached only for other
		// positions.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{
		ImageView icon;
		TextView label;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_novelpager_custom_color, null);
			holder.icon=(ImageView)convertView.findViewById(R.id.define_custom_pager_color__iv);
			holder.label=(TextView)convertView.findViewById(R.id.define_custom_pager_color_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Each case maps one position to a night drawable, or to a day drawable plus caption, e.g.
		// position 2 gives night_bg03 at night and commonsetting_bg_1 with its caption by day.
		switch (position) {
		case 0:
			if(nightMode)
				holder.icon.setBackgroundResource(R.drawable.night_bg01);
			else{
				holder.icon.setBackgroundResource(R.drawable.commonsetting_bg_2);
				holder.label.setText("复古");
				holder.label.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if(nightMode)
				holder.icon.setBackgroundResource(R.drawable.night_bg02);
			else{
				holder.icon.setBackgroundResource(R.drawable.commonsetting_bg_0);
				holder.label.setText("缟色");
				holder.label.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if(nightMode)
				holder.icon.setBackgroundResource(R.drawable.night_bg03);
			else{
				holder.icon.setBackgroundResource(R.drawable.commonsetting_bg_1);
				holder.label.setText("青色");
				holder.label.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if(nightMode)
				holder.icon.setBackgroundResource(R.drawable.night_bg05);
			else{
				holder.icon.setBackgroundResource(R.drawable.commonsetting_bg_6);
				holder.label.setText("水红");
				holder.label.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			if(nightMode)
				holder.icon.setBackgroundResource(R.drawable.night_bg10);
			else{
				holder.icon.setBackgroundResource(R.drawable.commonsetting_bg_4);
				holder.label.setText( "水绿");
				holder.label.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
		
		return convertView;
	}
}
