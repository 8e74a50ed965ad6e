/*
 * Handles clicks on one row's checkbox. It mirrors the new checked state into the adapter's
 * checkedStates and adds or removes that row's DownloadTask in the shared AppContext.bannerList.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.normenix.reader.AppContext;

class CheckedClickListener implements View.OnClickListener{
	final StationMessageAdapter adapter;
	final int position;
	/**
	 * position is fixed at construction, which is why getView creates a new listener on every
	 * bind.
	 */
	CheckedClickListener(StationMessageAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
			  @Override    
	          public void onClick(View v) {   
	              CheckBox cb = (CheckBox) v;

	              // isChecked already reflects the toggled state when onClick runs.
	              if (cb.isChecked()) { 
	            	  adapter.checkedStates.put(position, true);
	            	  AppContext.bannerList.add(adapter.messages.get(position));
	              } else {  
	            	  adapter.checkedStates.put(position, false); 
	              AppContext.bannerList.remove(adapter.messages.get(position));

	              }  
	          }  
	      }
