/*
 * Parses the "code" of a reply and picks one outcome: the collection dialog, an account_abnormal
 * toast, or closing the reader. A body that does not parse or has no "code" throws JSONException,
 * which is only logged, so the reader stays open. A failed request also leaves it open.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReaderExitCollectCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final NovelPager_Act activity;

    ReaderExitCollectCallback(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            String code = json.getString("code");
            // "0" shows the collection dialog, and the maxCount code only shows a toast. Any
            // other code closes the reader with the back animation.
            if (code.equals("0")) {
                this.activity.showCollectionDialog();
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
            } else {
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures do nothing, so the reader is neither closed nor prompted.
     */
    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String str) {
    }
}
