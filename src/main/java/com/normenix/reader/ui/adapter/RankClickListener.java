/*
 * Opens a ranking screen when a rank entry is tapped, choosing the target from the entry's
 * position. Positions 0 to 4 open List_Act with a TITLE string and a FLAG value from AppConfig;
 * position 5 sets all seven AppContext rank-refresh flags and opens List_Index_Act. The adapter's
 * context must be an Activity, because the transition animation is applied through a cast.
 */
package com.normenix.reader.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.List_Act;
import com.normenix.reader.ui.List_Index_Act;

class RankClickListener implements View.OnClickListener {
    /**
     * Holds the RankAdapter; the Android context is read as context.context.
     */
    final RankAdapter context;
    final int position;

    RankClickListener(RankAdapter adapter, int position) {
        this.context = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Titles by position: 0 女生榜 (female), 1 男生榜 (male), 2 出版榜 (published), 3 人气榜 (popularity),
        // 4 订阅榜 (subscription).
        if (position == 0) {
            intent.setClass(context.context, List_Act.class);
            intent.putExtra("TITLE", "女生榜"); // 传递标题
            intent.putExtra("FLAG", AppConfig.getInstance().femaleRankFlag);
        } else if (position == 1) {
            intent.setClass(context.context, List_Act.class);
            intent.putExtra("TITLE", "男生榜"); // 传递标题
            intent.putExtra("FLAG", AppConfig.getInstance().maleRankFlag);
        } else if (position == 2) {
            intent.setClass(context.context, List_Act.class);
            intent.putExtra("TITLE", "出版榜"); // 传递标题
            intent.putExtra("FLAG", AppConfig.getInstance().publishRankFlag);
        } else if (position == 3) {
            intent.setClass(context.context, List_Act.class);
            intent.putExtra("TITLE", "人气榜"); // 传递标题
            intent.putExtra("FLAG", AppConfig.getInstance().popularRankFlag);
        } else if (position == 4) {
            intent.setClass(context.context, List_Act.class);
            intent.putExtra("TITLE", "订阅榜"); // 传递标题
            intent.putExtra("FLAG", AppConfig.getInstance().subscribeRankFlag);
        } else if (position == 5) {
            // All seven refresh flags are raised before List_Index_Act starts, so they are already
            // set when that screen is created.
            AppContext.refreshClickRank = true;
            AppContext.refreshSaleRank = true;
            AppContext.refreshCollectRank = true;
            AppContext.refreshRewardRank = true;
            AppContext.refreshTicketRank = true;
            AppContext.refreshNewRank = true;
            AppContext.refreshUpdateRank = true;

            intent.setClass(context.context, List_Index_Act.class);
        }
        context.context.startActivity(intent);
        ((Activity) context.context).overridePendingTransition(
                R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
