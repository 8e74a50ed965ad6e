/*
 * Keeps a LocalFileAdapter's selection in step with one row's checkbox. A click records the new
 * state under the row's position, then adds the entry to selectedFiles or removes it from that
 * list.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.normenix.reader.ui.bean.LocalFileInfo;

class SelectFileClickListener implements View.OnClickListener
{

    public void onClick(View view)
    {
        if(((CheckBox)view).isChecked())
        {
            adapter.checkedStates.put(position, true);
            adapter.selectedFiles.add(info);
        } else
        {
            adapter.checkedStates.put(position, false);
            // remove drops the first equal entry, so an entry added twice would stay listed once.
            adapter.selectedFiles.remove(info);
        }
    }

    final LocalFileAdapter adapter;
    final int position;
    final LocalFileInfo info;
 
    SelectFileClickListener(LocalFileAdapter localfileadapter, int i, LocalFileInfo localfileinfo)
    {
        this.adapter = localfileadapter;
        this.position = i;
        this.info = localfileinfo;
    }
}
