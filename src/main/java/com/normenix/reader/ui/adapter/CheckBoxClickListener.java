/*
 * Handles a click on a group checkbox in a ChapterDownloadAdapter. It copies the new checked state
 * to the group and all of its children, then rebuilds the whole selection from every child
 * checkbox. Chapters are addressed as group index times 20 plus child index. The totals go into
 * static AppContext fields, the adapter's price and action buttons are relabelled, and the list is
 * redrawn.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.bean.ChapterInfo;

import java.util.List;
import java.util.Map;

class CheckBoxClickListener implements View.OnClickListener {
    final int position;
    final ChapterDownloadAdapter.GroupViewHolder holder;
    final ChapterDownloadAdapter adapter;


    CheckBoxClickListener(ChapterDownloadAdapter chapteradownloadadapter, ChapterDownloadAdapter.GroupViewHolder groupviewholder, int i) {
        this.adapter = chapteradownloadadapter;
        this.holder = groupviewholder;
        this.position = i;
    }

    public void onClick(View view) {
        // Both branches store the same checked state in the group and its children. Only checking
        // a group also shows the bottom bar; unchecking leaves the bar as it is.
        if (holder.checkBox.isChecked()) {
            boolean flag = holder.checkBox.isChecked();
            ((Map) adapter.groupChecks.get(position)).put("G_CB", Boolean.valueOf(flag));
            adapter.setGroupChildrenChecked(position, Boolean.valueOf(flag));
            adapter.bottomBar.setVisibility(View.VISIBLE);
        } else {
            boolean flag1 = holder.checkBox.isChecked();
            ((Map) adapter.groupChecks.get(position)).put("G_CB", Boolean.valueOf(flag1));
            adapter.setGroupChildrenChecked(position, Boolean.valueOf(flag1));
        }
        // The selection lists are rebuilt from scratch on each click, so they always match the
        // current child checkboxes.
        adapter.selectedOrders.clear();
        adapter.selectedIds.clear();
        int i = 0;
        int j = 0;
        // chapters are grouped 20 per group
        for (int k = 0; k < adapter.groupCount; k++) {
            List list = (List) adapter.childChecks.get(k);
            for (int l = 0; l < list.size(); l++) {
                // A child whose index k*20+l falls past the end of chapters is skipped, which
                // covers a last group with fewer than 20 chapters.
                if (k * 20 + l < adapter.chapters.size() && ((Boolean) ((Map) list.get(l)).get("C_CB")).booleanValue()) {
                    Integer integer = ((ChapterInfo) adapter.chapters.get(k * 20 + l)).getBuyStatus();
                    // A chapter with buy status 0 goes into selectedIds even when its price is 0.
                    // Only priced chapters also add to the totals and to selectedOrders.
                    if (integer.intValue() == 0) {
                        adapter.selectedIds.add(((ChapterInfo) adapter.chapters.get(k * 20 + l)).getChapterId());
                    }
                    String s = ((ChapterInfo) adapter.chapters.get(k * 20 + l)).getPrice();
                    String s1 = ((ChapterInfo) adapter.chapters.get(k * 20 + l)).getDownloadSize();
                    // Price and download size are parsed as base-10 integers, and a non-numeric
                    // string throws NumberFormatException. Example: two selected chapters priced 5
                    // and 3, with sizes 10 and 12, give j = 8 and i = 22.
                    if (Integer.valueOf(s).intValue() > 0 && integer.intValue() == 0) {
                        int i1 = ((ChapterInfo) adapter.chapters.get(k * 20 + l)).getChapterOrder();
                        j += Integer.valueOf(s).intValue();
                        i += Integer.valueOf(s1).intValue();
                        adapter.selectedOrders.add(Integer.valueOf(i1));
                    }
                }
            }

        }

        // The price total is stored in itemCount and the size total in currentPage, both shared
        // static fields.
        AppContext.itemCount = j;
        AppContext.currentPage = i;
        // A positive total shows the amount on the price button; a zero total switches both
        // buttons to their other pair of texts.
        if (AppContext.itemCount > 0) {
            adapter.priceButton.setText((new StringBuilder("\u9700\u8981")).append(AppContext.itemCount).append("\u65B0\u534E\u5E01").toString());
            adapter.actionButton.setText("\u70B9\u51FB\u8D2D\u4E70");
        } else {
            adapter.actionButton.setText("\u4E0B\u8F7D");
            adapter.priceButton.setText("\u514D\u8D39");
        }
        adapter.notifyDataSetChanged();
    }
}
