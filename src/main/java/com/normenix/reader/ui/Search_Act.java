/*
 * Search entry screen: at start it requests a keyword list from the history URL and a book list
 * from the hot-words URL. It shows the keywords as tags in a flow layout and the books in a list,
 * and each path opens Search_Result_Act with a keyword. The two requests share one loading dialog:
 * loadHotWords shows it, and dismissLoadingIfReady closes it only when hotWordsLoaded and
 * historyLoaded are both true, so the later callback closes it. searchType and typeName begin as
 * the book-name search and are changed through the popup menu on the search bar. History tags and
 * the search icon read them at tap time, while hot-list taps always send type "1".
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.PopupMenuAdapter;
import com.normenix.reader.ui.adapter.SearchRecommendAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.ui.bean.ResultMsg;
import com.normenix.reader.ui.custom.MyListView;
import com.normenix.reader.ui.custom.XHFlowLayout;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.DensityUtil;
import com.normenix.reader.util.JsonUtil;
import com.normenix.reader.util.StatusBarHelper;
import com.normenix.reader.util.StringUtil;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Search_Act extends Activity implements View.OnClickListener {
    PopupWindow sortPopup;
    private ImageView backImage, searchImage;//返回图片，搜索栏搜索图片；
    private EditText keywordInput;
    TextView searchText;//搜索框中当前搜索排序方式
    private XHFlowLayout flowLayout;
    MyListView hotLabelList;//热门标签集合(listview)
    SearchRecommendAdapter hotLabelAdapter;//搜索布局中热门标签适配器
    ArrayList<String> historyKeywords = new ArrayList<String>();//历史搜索词
    private List<TextView> historyViews = null;//历史搜索词流式布局
    ArrayList<BookMeta> hotWords = new ArrayList<BookMeta>();
    LoadingDialog loadingDialog;//加载框
    private View sortPopupView;//点击搜索框出现的搜索方式集合窗口
    private ListView sortListView;//搜索方式popuwindow中集合（按书名，按作者，按其他）
    private PopupMenuAdapter sortAdapter;//搜索方式弹框适配器
    private RelativeLayout popupRoot;//popwindow父类
    HttpHandler<String> hotWordRequest;
    boolean hotWordsLoaded = false;
    boolean historyLoaded = false;
    HttpHandler<String> historyRequest;
    /**
     * Values set by showSortPopup: "1" with typeName "书名", "2" with "作者", and "5" with "其他".
     */
    String searchType = "1";
    String typeName="书名";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        StatusBarHelper.applyStatusBarTint(this, R.color.app_main_color);
        initViews();
        // Must exist before the history callback runs buildHistoryTags, which adds every tag view
        // to it.
        historyViews = new LinkedList<TextView>();
        // The history request starts without a dialog, and loadHotWords then shows one. Because of
        // the two flags, either callback may arrive first without closing the dialog early.
        loadHistory();
        loadHotWords();
        bindHotLabelClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void bindHotLabelClick() {
        hotLabelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hotWords, the same list the adapter was built from in
                // loadHotWords, so a row and its book line up.
                BookMeta book = hotWords.get(position);
                Intent i = new Intent(Search_Act.this, Search_Result_Act.class);
                i.putExtra("keyword", book.getBookmeta_name());
                i.putExtra("search_type", "1");
                startActivity(i);
                // This screen finishes after the result opens, unlike tag and button searches,
                // which keep it on the stack.
                Search_Act.this.finish();
            }
        });
    }

    /**
     * 加载热门标签数据
     */
    private void loadHotWords() {
        showLoading();
        HttpUtils httpRequester = new HttpUtils();
        hotWordRequest = httpRequester.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().hotWordsUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The flag is set before dismissLoadingIfReady so that this callback counts itself
                // as finished.
                hotWordsLoaded = true;
                String content = StringUtil.decodeString(responseInfo.result);
                dismissLoadingIfReady();
                ResultMsg resultMsg = JsonUtil.fromJson(content, ResultMsg.class);
                if (resultMsg != null) {
                    if (resultMsg.isSuccess()) {
                        // hotWords is replaced together with the adapter, so later item clicks
                        // index the new list.
                        hotWords = JsonUtil.fromJsonList(resultMsg.getData().toString(), BookMeta.class);
                        hotLabelAdapter = new SearchRecommendAdapter(Search_Act.this, hotWords);
                        hotLabelList.setAdapter(hotLabelAdapter);
                    } else {
                        Toast.makeText(Search_Act.this, resultMsg.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hotWordsLoaded = true;
                dismissLoadingIfReady();
            }
        });
    }

    /**
     * 加载历史记录数据
     */
    private void loadHistory() {
        HttpUtils httpRequester = new HttpUtils();
        historyRequest = httpRequester.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().searchHistoryUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                historyLoaded = true;
                String content = StringUtil.decodeString(responseInfo.result);
                dismissLoadingIfReady();
                ResultMsg resultMsg = JsonUtil.fromJson(content, ResultMsg.class);
                if (resultMsg != null) {
                    if (resultMsg.isSuccess()) {
                        // Null data or an empty list leaves historyKeywords and the tags
                        // untouched.
                        ArrayList<String> keywords = resultMsg.getData() == null ? null
                                : JsonUtil.fromJsonList(resultMsg.getData().toString(), String.class);
                        if (keywords != null && keywords.size() > 0) {
                            // loadHistory runs only from onCreate, so the flow layout has no
                            // earlier tags when these are added.
                            historyKeywords.clear();
                            historyKeywords.addAll(keywords);
                            buildHistoryTags();//构建历史标签
                        }
                    } else {
                        Toast.makeText(Search_Act.this, resultMsg.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                historyLoaded = true;
                dismissLoadingIfReady();
            }
        });
    }

    /**
     * 构建历史记录
     */
    final void buildHistoryTags() {
        flowLayout = (XHFlowLayout) findViewById(R.id.flow_layout);
        // One params object is shared by every tag. Its margins are raw pixel values, not dp.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.leftMargin = 10;
        margin.rightMargin = 10;
        margin.topMargin = 5;
        margin.bottomMargin = 5;
        for (int i = 0; i < historyKeywords.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(historyKeywords.get(i));
            view.setTextColor(Color.parseColor("#8EE5EE"));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.flow_textview_bg));
            flowLayout.addView(view, margin);
            historyViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(Search_Act.this, Search_Result_Act.class);
				    // searchType and typeName are read when the tag is tapped, so a sort change
				    // made after the tags were built still applies. The tag's own text is the
				    // keyword.
				    intent.putExtra("search_type", searchType);
				    intent.putExtra("type_name", typeName);
                    intent.putExtra("keyword", ((TextView)v).getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
            });
        }
    }


    private void initViews() {
        backImage = (ImageView) findViewById(R.id.goback_img);
        searchImage = (ImageView) findViewById(R.id.search_imageview);
        searchText=(TextView) findViewById(R.id.serch_tv);
        keywordInput = (EditText) findViewById(R.id.serach_et);
        hotLabelList = (MyListView) findViewById(R.id.search_hotlabel_listview);
        popupRoot=(RelativeLayout) findViewById(R.id.pop_rl);
        popupRoot.setOnClickListener(this);
        backImage.setOnClickListener(this);
        keywordInput.setOnClickListener(this);
        searchImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pop_rl:
        	showSortPopup(v);
        	break;
            case R.id.goback_img:
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                break;
            case R.id.search_imageview:
                // The keyword is trimmed before the check and before it is sent. For example, "
                // abc " is sent as "abc", and blank input only shows a toast.
                if (!"".equals(keywordInput.getText().toString().trim())) {
                    Intent intent = new Intent();
                    intent.setClass(Search_Act.this, Search_Result_Act.class);
                    intent.putExtra("search_type", searchType);
                    intent.putExtra("type_name", typeName);
                    intent.putExtra("keyword", keywordInput.getText().toString().trim());
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                } else {
                    ToastUtil.show(Search_Act.this, "请输入要搜索的关键词", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载中");
        loadingDialog.show();
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Both loads must be done. For example, if hot words return first, historyLoaded is still
     * false and the dialog stays until the history callback calls this again. The dialog is not
     * touched while the activity is finishing.
     */
    final void dismissLoadingIfReady() {
        if (loadingDialog != null) {
            if (!isFinishing() && hotWordsLoaded && historyLoaded) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    /**弹出选择排序布局**/
    protected void showSortPopup(View v) {
        // The popup, its list and its adapter are built only on the first call and then reused.
        // The width is a third of the display width, and -2 is the WRAP_CONTENT height.
        if(sortPopup==null){
        sortPopupView = LayoutInflater.from(Search_Act.this).inflate(R.layout.popup_alert_unlogin, null);
        sortListView = (ListView)sortPopupView.findViewById(R.id.lv_group);
        ArrayList<String>titles=new ArrayList<String>();
        titles.add("按书名");
        titles.add("按作者");
        titles.add("按其他");
        sortAdapter=new PopupMenuAdapter(this,titles,0);
        sortListView.setAdapter(sortAdapter);
        sortPopup = new PopupWindow(sortPopupView, getWindowManager().getDefaultDisplay().getWidth()/3, -2);
        }
        // These settings are applied on every show. Focusable lets the popup take key input while
        // it is open.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setFocusable(true);
        // The vertical offset below the anchor is 8dp converted to pixels for this device.
        sortPopup.showAsDropDown(v, 0, DensityUtil.dip2px(this, 8.0F));
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // A new listener replaces the previous one on each show. It updates the type, highlights
        // the row and closes the popup.
        sortListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	switch (position) {
				case 0:
					searchType = "1";
					sortAdapter.setItemClickPosition(0);
					typeName="书名";
					break;
					case 1:
						searchType = "2";
						sortAdapter.setItemClickPosition(1);
						typeName="作者";
						break;
						case 2:
							searchType = "5";
							sortAdapter.setItemClickPosition(2);
							typeName="其他";
							break;
				default:
					break;
				}
            	sortPopup.dismiss();
            	SpannableString spannableString=new SpannableString("搜"+typeName);
            	// Bold starts at index 1, so the leading "搜" stays plain. For example, "搜作者" shows
            	// "作者" in bold.
            	spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            	searchText.setText(spannableString);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, with repeat count 0, is handled. It finishes the screen
        // with the back animation and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in,
                    R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever of the two startup requests is still pending.
        if (hotWordRequest != null) {
            hotWordRequest.cancel();
        }
        if (historyRequest != null) {
            historyRequest.cancel();
        }
    }

}
