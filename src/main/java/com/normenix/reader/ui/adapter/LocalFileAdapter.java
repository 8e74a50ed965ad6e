/*
 * Lists local files and folders so the user can tick files to import. checkedStates holds the tick
 * for each position and selectedFiles holds the chosen LocalFileInfo objects. Both are changed by
 * SelectFileClickListener on each click and by selectAll and deselectAll, and both are read back
 * through getters. None of the mutators notify the view, so callers must redraw themselves.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.LocalFileInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalFileAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The same object the caller passed in, keyed by list position; a position never put reads as
	 * false.
	 */
	SparseBooleanArray checkedStates;
	private List<LocalFileInfo> files;
	List<LocalFileInfo> selectedFiles;
	/**
	 * Holds the names of entries already added, matched against each entry's name.
	 */
	private List<String> addedPaths ;
	
	public LocalFileAdapter(Context c, SparseBooleanArray states ,List<String> paths,List<LocalFileInfo> files){
		context = c;
		checkedStates = states;
		this.files = files;
		selectedFiles = new ArrayList<LocalFileInfo>();
		addedPaths = paths;
	}
	
	public void setAddedPaths(List<String> paths){
		this.addedPaths = paths;
	}
	
	public void addFile(LocalFileInfo fi){
		// Appends to the stored list, which is the same object the caller passed to the
		// constructor or setFiles.
		files.add(fi);
	}
	
	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return getFile(position);
	}

	public LocalFileInfo getFile(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		// Empties the list in place; checkedStates and selectedFiles are left unchanged.
		files.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no row carries over the
		// visibility or checkbox listener of another position.
		LayoutInflater inflater = (LayoutInflater) context  
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		   
		LinearLayout item_layout = (LinearLayout) inflater.inflate(R.layout.item_local_file_search, null);
		TextView filelist_name = (TextView) item_layout.findViewById(R.id.filelist_name_tv); 
		TextView folde_count = (TextView) item_layout.findViewById(R.id.folder_count_tv); 
		TextView is_added = (TextView) item_layout.findViewById(R.id.is_added_tv);
		
		ImageView file_icon = (ImageView) item_layout.findViewById(R.id.file_icon_iv);
		final CheckBox select_file = (CheckBox) item_layout.findViewById(R.id.select_file_cb);
		// Any exception while binding is printed, and the partly filled row is still returned.
		try{
			final LocalFileInfo info = files.get(position);  
			// A childCount of -1 hides the icon, the added label and the checkbox, and sets no
			// text.
			if(info.childCount == -1){
				file_icon.setVisibility(View.GONE);
				is_added.setVisibility(View.GONE);
				select_file.setVisibility(View.GONE);
			}else{
				filelist_name.setText(info.name);  
				// A type of 1 is shown as a folder: childCount supplies its item count, and
				// the row cannot be selected.
				if(info.type == 1){
					file_icon.setImageResource(R.drawable.folder_icon);
					folde_count.setText("共"+info.childCount+"项");
					is_added.setVisibility(View.GONE);
					select_file.setVisibility(View.GONE);
				}else{
					file_icon.setImageResource(R.drawable.file_icon);
					// The size is shown as stored, after a fixed txt label.
					folde_count.setText("txt" + "   " + info.size);
					
					// name is matched against addedPaths. An entry that is already added shows
					// the label instead of the checkbox.
					if(addedPaths.contains(info.name)){
						is_added.setVisibility(View.VISIBLE);
						select_file.setVisibility(View.GONE);
					}else{
						select_file.setVisibility(View.VISIBLE);
						is_added.setVisibility(View.GONE);
					}
					// The tick is restored from checkedStates on every bind, and a new listener
					// captures this position and entry.
					boolean isChecked = checkedStates.get(position);
					select_file.setChecked(isChecked);
					select_file.setOnClickListener(new SelectFileClickListener(this, position, info));
				}
				file_icon.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
		
		return item_layout;  
	}
	
	public SparseBooleanArray getCheckedStates(){
		return this.checkedStates;
	}

	public List<LocalFileInfo> getSelectedFiles() {
		return selectedFiles;
	}
	
	/**
	 * Clears selectedFiles first, so running it again does not add entries twice. Example: types
	 * 1, 0, 0 tick positions 1 and 2 and leave two selected files. The caller must redraw.
	 */
	public void selectAll(){
		selectedFiles.clear();
		for(int i=0; i<files.size();i++){
			// Only entries with type 0 are selected; all other entries keep their state.
			if(files.get(i).type == 0){
				checkedStates.put(i, true);
				selectedFiles.add(files.get(i));
			}
		}
	}
	
	/**
	 * Empties the whole selection, but resets checkedStates only for entries with type 0. The
	 * caller must redraw.
	 */
	public void deselectAll(){
		selectedFiles.clear();
		for(int i=0; i<files.size();i++){
			if(files.get(i).type == 0){
				checkedStates.put(i, false);
			}
		}
	}
	
	public List<LocalFileInfo> getFiles() {
		return files;
	}

	public void setFiles(List<LocalFileInfo> files) {
		// Replaces the list but not checkedStates, which stay keyed by the old positions.
		this.files = files;
	}

	
}
