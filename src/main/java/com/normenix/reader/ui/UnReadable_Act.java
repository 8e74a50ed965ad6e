/*
 * Shows a locked chapter with a buy button, using book and chapter details passed in by the
 * launching intent. The buy button opens either a whole-book purchase screen or a chapter purchase
 * list, depending on the book type, and closes this screen. Back returns to the reader instead.
 * returnToReader sets result code 1001 with an intent that carries the chapter id, its title and
 * placeholder text, then finishes with the reverse slide.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normenix.reader.R;

public class UnReadable_Act extends MainBaseActivity {

    private Button   buyButton;
    private TextView chapterTitleView;

    private String   bookName;
    private String   novelId;
    private String   chapterId;
    private String   chapterTitle;

    private String   chapterCounts, novelIntro, authorName,cover,bookType;

    private Intent   intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unreadable_buy);

        // The first four values are read through getExtras() and the rest through getStringExtra.
        // An absent key gives null.
        this.bookName = this.getIntent().getExtras().getString("bookName");
        this.novelId = this.getIntent().getExtras().getString("novelId");
        this.chapterId = this.getIntent().getExtras().getString("chapterId");
        this.chapterTitle = this.getIntent().getExtras().getString("chapterTitle");
        this.chapterCounts = this.getIntent().getStringExtra("chapterCounts");

        this.bookType = this.getIntent().getStringExtra("book_type");
        this.cover = this.getIntent().getStringExtra("cover");
        this.authorName = this.getIntent().getStringExtra("authorname");
        this.novelIntro = this.getIntent().getStringExtra("novelintro");

        // Extras are read first because the title bar uses bookName. chapterTitleView can only be set
        // after bindViews finds it.
        initTitleBar();
        bindViews();

        this.chapterTitleView.setText(chapterTitle);

    }
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    private void bindViews(){
        this.buyButton = (Button) findViewById(R.id.buy_bt);
        this.chapterTitleView = (TextView) findViewById(R.id.chapterlock_title_tv);
        // The activity itself is the click listener, so taps on the button land in onClick below.
        buyButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        initViews();
        setTitleText(bookName);
        setTopRightVisible(true);
        setTopRightVisible(true);
        setRightTitleVisible(true);
        setLeftClickListener(new UnReadableBackListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_bt:

                // Only the exact string "3" chooses whole-book purchase, which also receives the
                // cover, author and intro. Any other value, null included, goes to the per-chapter
                // list with the chapter id.
                if ("3".equals(bookType)) { //类型为3时开启书籍购买
                    intent = new Intent(this, Buy_Pandect_Act.class);
                    intent.putExtra("novelId", novelId);
                    intent.putExtra("title", "书籍购买");
                    intent.putExtra("chapterCounts", chapterCounts);
                    intent.putExtra("bookName", bookName);
                    intent.putExtra("cover", cover);
                    intent.putExtra("authorname", authorName);
                    intent.putExtra("novelintro", novelIntro);
                    startActivity(intent);

                    // In both branches finish runs right after startActivity, so leaving the
                    // purchase screen does not come back here.
                    finish();
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                } else {
                    intent = new Intent(this, BuyList_Act.class);
                    intent.putExtra("novelId", novelId);
                    intent.putExtra("bookName", bookName);
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("chapterCounts", chapterCounts);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back is always consumed here and never reaches the base class. Every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToReader();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return  result;
    }
    private void returnToReader() {
        Intent intent = new Intent(this, NovelPager_Act.class);
        // The placeholder is the chapter title, two CRLF line breaks, then a notice that the
        // chapter is VIP and must be bought. setResult comes before finish so that the result is
        // attached when the screen closes.
        intent.putExtra("initContent", chapterTitle+"\r\n\r\n该章节是VIP章节，请购买后阅读");
        intent.putExtra("currentChapterId", chapterId);
        intent.putExtra("chapterTitle", chapterTitle);
        this.setResult(1001, intent);

        finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
