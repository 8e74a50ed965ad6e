/*
 * Presents a share board with buttons for WeChat, WeChat Moments, QQ and Sina Weibo. A click hands
 * the stored title, link, image and description to ShareHelper for checking. If ShareHelper
 * accepts them, the Umeng social service posts to the chosen platform, and a ShareResultListener
 * reports and dismisses when the post completes; otherwise a toast says the parameters are
 * missing. Only the seven-argument constructor fills the share fields, so they must be set before
 * the dialog is shown.
 */
package com.normenix.reader.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.normenix.reader.R;
import com.normenix.reader.util.ShareHelper;
import com.normenix.reader.util.ToastUtil;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private UMSocialService umSocialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("");
    /**
     * Package-visible so ShareResultListener can show its toast in this activity.
     */
    Activity activity;
    private String imageUrl;
    private String url;
    private String title;
    private String description;
    private String shareType;
    private TextView shareTextView;

    public ShareDialog(int theme, Activity activity, String title, String bookCover,
                       String content, String share_url, String share_type) {
        super(activity, theme);
        this.activity = activity;
        this.title = title;
        this.url = bookCover;
        this.imageUrl = content;
        this.description = share_url;
        this.shareType = share_type;
    }

    /**
     * Leaves every share field null, so onCreate sets no label and the share check receives null
     * values.
     */
    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_share_board);

        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_circle).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
        shareTextView = (TextView) findViewById(R.id.share_text);
        // Only the two known share types change the label; any other type keeps the layout's own
        // text.
        if ("shareBook".equals(shareType)) {
            shareTextView.setText("分享小说至：");
        } else if ("shareApp".equals(shareType)) {
            shareTextView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sina:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qq:
                share(SHARE_MEDIA.QQ);
                break;
        }
        // Runs after every click, including ids not matched above; the share call has already been
        // started before the dialog closes.
        this.dismiss();
    }

    private void share(SHARE_MEDIA media) {

        shareIfValid(media);
    }

    private void shareIfValid(SHARE_MEDIA media) {
        // Appending an empty string turns a null title into the text "null" before it is checked.
        boolean isValid = ShareHelper.shareToAllPlatforms(imageUrl, url, (title + ""), description, shareType);
        if (isValid) {
            postShare(media);
        } else {
            ToastUtil.showToast(activity, "参数丢失,无法分享", Toast.LENGTH_SHORT);
            this.dismiss();
        }
    }

    private void postShare(SHARE_MEDIA media) {
        umSocialService.postShare(activity, media, new ShareResultListener(this));
    }

    public interface ShareCallback {
        void onResult(boolean isPositiveAction);
    }
}
