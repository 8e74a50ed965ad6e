/*
 * Lets a user rate a book with five stars and post a written review of it. The book id comes from
 * the bookId intent extra. The user id is reloaded from saved settings in every onResume, so it
 * picks up a login made on User_Login_Act. A star tap can post a score right away through
 * submitScore, while the send button's listener is expected to go through validateAndSubmit and
 * then submitComment. Both paths check the book id, login and network before showing a loading
 * dialog and posting to their own URL. Response classes get this activity and can close the dialog
 * through the package-visible dismissLoadingDialog.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ToastUtil;

public class Published_Comments_Act extends MainBaseActivity {
    TextView sendButton;
    private String userId;
    private String bookId;
    private String title;
    private String content;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_comments_layout);
        initTitleBar();
        bindViews();
        // getExtras() is called without a null check, so this activity relies on being started
        // with extras; a missing bookId key leaves the field null, which the submit paths then
        // reject.
        bookId = getIntent().getExtras().getString("bookId");
        addTextWatchers();
    }

    private void addTextWatchers() {
        // Needs titleEdit and contentEdit, so it must run after bindViews has looked them up.
        titleEdit.addTextChangedListener(new CommentTextWatcher(Published_Comments_Act.this));
        contentEdit.addTextChangedListener(new CommentContentTextWatcher(Published_Comments_Act.this));
    }

    private EditText titleEdit;
    private EditText contentEdit;
    private TextView ratingText;
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;

    /**
     * Looks up the star images, the rating label and both text fields, then routes star clicks to
     * this activity's onClick.
     */
    private void bindViews() {
        firstStar = (ImageView) findViewById(R.id.star_1_iv);
        secondStar = (ImageView) findViewById(R.id.star_2_iv);
        thirdStar = (ImageView) findViewById(R.id.star_3_iv);
        fourthStar = (ImageView) findViewById(R.id.star_4_iv);
        fifthStar = (ImageView) findViewById(R.id.star_5_iv);
        ratingText = (TextView) findViewById(R.id.comments_infor_tv);
        titleEdit = (EditText) findViewById(R.id.comments_title_tv);
        contentEdit = (EditText) findViewById(R.id.comments_content_et);
        firstStar.setOnClickListener(this);
        secondStar.setOnClickListener(this);
        thirdStar.setOnClickListener(this);
        fourthStar.setOnClickListener(this);
        fifthStar.setOnClickListener(this);
    }

    /**
     * Each star keeps its own toggle flag, all starting false. A flag changes only when its own
     * star is tapped, so the flags of different stars are independent.
     */
    private boolean starOneSelected = false;
    private boolean starTwoSelected = false;
    private boolean starThreeSelected = false;
    private boolean starFourSelected = false;
    private boolean starFiveSelected = false;

    @Override
    public void onClick(View v) {
        // For star N, a tap while its flag is false draws a preview, shows a label and sets the
        // flag. The next tap on the same star, with the flag now true, draws N selected stars,
        // shows that rating's label, clears the flag and calls submitScore(N). For example,
        // tapping star 3 twice first draws two stars, then three, and sends score 3. The previews
        // differ from star to star: star 1 clears every star, stars 2 to 4 draw N-1 stars, and
        // star 5 draws one star.
        switch (v.getId()) {
            case R.id.star_1_iv:
                if (starOneSelected) {
                    firstStar.setImageResource(R.drawable.star_selected);
                    secondStar.setImageResource(R.drawable.star_unselected);
                    thirdStar.setImageResource(R.drawable.star_unselected);
                    fourthStar.setImageResource(R.drawable.star_unselected);
                    fifthStar.setImageResource(R.drawable.star_unselected);
                    ratingText.setText("不好");
                    starOneSelected = false;
                    submitScore(1);
                } else {
                    firstStar.setImageResource(R.drawable.star_unselected);
                    secondStar.setImageResource(R.drawable.star_unselected);
                    thirdStar.setImageResource(R.drawable.star_unselected);
                    fourthStar.setImageResource(R.drawable.star_unselected);
                    fifthStar.setImageResource(R.drawable.star_unselected);
                    ratingText.setText("轻触添加评分");
                    starOneSelected = true;
                }
                break;
            case R.id.star_2_iv:
                if (starTwoSelected) {
                    firstStar.setImageResource(R.drawable.star_selected);
                    secondStar.setImageResource(R.drawable.star_selected);
                    thirdStar.setImageResource(R.drawable.star_unselected);
                    fourthStar.setImageResource(R.drawable.star_unselected);
                    fifthStar.setImageResource(R.drawable.star_unselected);
                    ratingText.setText("一般");
                    starTwoSelected = false;
                    submitScore(2);
                } else {
                    firstStar.setImageResource(R.drawable.star_selected);
                    secondStar.setImageResource(R.drawable.star_unselected);
                    thirdStar.setImageResource(R.drawable.star_unselected);
                    fourthStar.setImageResource(R.drawable.star_unselected);
                    fifthStar.setImageResource(R.drawable.star_unselected);
                    ratingText.setText("不好");
                    starTwoSelected = true;
                }
                break;
            case R.id.star_3_iv:
                if (starThreeSelected) {
                    firstStar.setImageResource(R.drawable.star_selected);
                    secondStar.setImageResource(R.drawable.star_selected);
                    thirdStar.setImageResource(R.drawable.star_selected);
                    fourthStar.setImageResource(R.drawable.star_unselected);
                    fifthStar.setImageResource(R.drawable.star_unselected);
                    ratingText.setText("还行");
                    starThreeSelected = false;
                    submitScore(3);
                } else {
                    firstStar.setImageResource(R.drawable.star_selected);
                    secondStar.setImageResource(R.drawable.star_selected);
                    thirdStar.setImageResource(R.drawable.star_unselected);
                    fourthStar.setImageResource(R.drawable.star_unselected);
                    fifthStar.setImageResource(R.drawable.star_unselected);
                    ratingText.setText("一般");
                    starThreeSelected = true;
                }
                break;
            case R.id.star_4_iv:
                if (starFourSelected) {
                    firstStar.setImageResource(R.drawable.star_selected);
                    secondStar.setImageResource(R.drawable.star_selected);
                    thirdStar.setImageResource(R.drawable.star_selected);
                    fourthStar.setImageResource(R.drawable.star_selected);
                    fifthStar.setImageResource(R.drawable.star_unselected);
                    ratingText.setText("很好");
                    starFourSelected = false;
                    submitScore(4);
                } else {
                    firstStar.setImageResource(R.drawable.star_selected);
                    secondStar.setImageResource(R.drawable.star_selected);
                    thirdStar.setImageResource(R.drawable.star_selected);
                    fourthStar.setImageResource(R.drawable.star_unselected);
                    fifthStar.setImageResource(R.drawable.star_unselected);
                    ratingText.setText("还好");
                    starFourSelected = true;
                }
                break;
            case R.id.star_5_iv:
                if (starFiveSelected) {
                    firstStar.setImageResource(R.drawable.star_selected);
                    secondStar.setImageResource(R.drawable.star_selected);
                    thirdStar.setImageResource(R.drawable.star_selected);
                    fourthStar.setImageResource(R.drawable.star_selected);
                    fifthStar.setImageResource(R.drawable.star_selected);
                    ratingText.setText("力荐");
                    starFiveSelected = false;
                    submitScore(5);
                } else {
                    firstStar.setImageResource(R.drawable.star_selected);
                    secondStar.setImageResource(R.drawable.star_unselected);
                    thirdStar.setImageResource(R.drawable.star_unselected);
                    fourthStar.setImageResource(R.drawable.star_unselected);
                    fifthStar.setImageResource(R.drawable.star_unselected);
                    ratingText.setText("不好");
                    starFiveSelected = true;
                }
                break;
        }
    }

    /**
     * The checks run in this order: network first, then book id, then login. Only when all three
     * pass does the method show a dialog and post uid, app_uid, bid and score.
     */
    private void submitScore(int score) {
        if (!isNetworkConnected()) {
            ToastUtil.show(Published_Comments_Act.this, getResources().getString(
                    R.string.network_error), Toast.LENGTH_SHORT);
        } else {
            if ("".equals(bookId) || bookId == null) {
                ToastUtil.show(Published_Comments_Act.this, "参数缺失", Toast.LENGTH_SHORT);
            } else {
                // The login check reads the saved uid directly, but the request below sends the
                // userId field, which onResume refreshes from the same key. After goToLogin
                // returns, onResume runs before any further tap, so the two values match again.
                if ("".equals(AppContext.getString("uid")) || AppContext.getString("uid") == null) {
                    goToLogin();
                } else {
                    loadingDialog = new LoadingDialog(this, R.style.Dialog, "添加书评中");
                    loadingDialog.show();
                    loadingDialog.setCancelable(true);
                    HttpUtils httpRequester = new HttpUtils();
                    com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
                    params.addBodyParameter("uid", userId);
                    params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
                    params.addBodyParameter("bid", bookId);
                    params.addBodyParameter("score", String.valueOf(score));
                    // The request handle is not kept, so this call is not cancelled when the
                    // activity closes.
                    httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().submitScoreUrl, params, new CommentSubmitCallback(this));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloading here, not only in onCreate, picks up the uid saved by a login started from
        // goToLogin.
        userId = AppContext.getString("uid");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initTitleBar() {
        initViews();
        setTitleText("评价本书");
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(false);
        // The right-hand title TextView is used as the send button. 0xffcacaca is a fully opaque
        // grey, the starting colour before any text is typed.
        sendButton = (TextView) findViewById(R.id.title_right_textview);
        sendButton.setText("发送");
        sendButton.setTextColor(0xffcacaca);
        setLeftClickListener(new PublishedBackClickListener(this));
        setRightClickListener(new PublishClickListener(this));
    }

    /**
     * Trims both fields before checking them. The checks run as book id, then non-empty content,
     * then login, then network, so the first failing check decides which toast or screen appears.
     * Only the content must be non-empty; an empty title is still sent. For example, a content of
     * only spaces trims to "" and is rejected.
     */
    final void validateAndSubmit() {
        title = titleEdit.getText().toString().trim();
        content = contentEdit.getText().toString().trim();
        if ("".equals(bookId) || bookId == null) {
            ToastUtil.show(Published_Comments_Act.this, "参数缺失", Toast.LENGTH_SHORT);
        } else {
            if ("".equals(content)) {
                ToastUtil.show(Published_Comments_Act.this, "亲,您还没写评论哦！", Toast.LENGTH_SHORT);
            } else {
                if ("".equals(AppContext.getString("uid")) || AppContext.getString("uid") == null) {
                    goToLogin();
                } else {
                    if (isNetworkConnected()) {
                        submitComment(title, content);
                    } else {
                        ToastUtil.show(Published_Comments_Act.this, getResources().getString(
                                R.string.network_error), Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * Opens the login screen on top of this one without finishing it, so the user comes back here
     * and onResume reloads userId.
     */
    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(Published_Comments_Act.this, User_Login_Act.class);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    /**
     * Posts the review with source fixed to "2", using userId as loaded in onResume. The handle
     * from send is not kept.
     */
    protected void submitComment(String title2, String content2) {
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "添加书评中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("bid", bookId);
        params.addBodyParameter("title", title2);
        params.addBodyParameter("content", content2);
        params.addBodyParameter("source", "2");
        httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().submitCommentUrl, params, new CommentPublishCallback(this));
    }

    /**
     * The field is set to null after dismiss, so extra calls do nothing. The method is
     * package-visible so that callback classes in this package can call it.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
