/*
 * Lets the user pick chapters of one book, buy the paid ones and download the selected ones in
 * batches. onCreate reads the book from intent extras and posts for the whole chapter list, using
 * the chapter count as page_size, with a BuyChapterLoadHandler. The select-all toggle and the
 * buy/download button keep the static AppContext.itemCount and currentPage totals and the
 * adapter's selected id lists in step; a positive total leads to login or the BuyChapterDialog, a
 * zero total leads to download. A download splits the selected chapter ids into batches of 20 in
 * pageMap and chains downloadBatch and onBatchDownloaded until the last batch, then resets the
 * selection and, when reading was asked for, notifies and opens the reader.
 */
package com.normenix.reader.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.DownloadChapterAdapter;
import com.normenix.reader.ui.bean.BookDetail;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.ui.database.BookDao;
import com.normenix.reader.ui.database.BookShelfManager;
import com.normenix.reader.ui.dialog.BuyChapterDialog;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BuyList_Act extends MainBaseActivity {
    /**
     * Passed to BuyChapterDialog along with the purchase data.
     */
    public static String TAG = "BuyList_Act";
    // Request code
    private static final int REQUEST_LOGIN = 33;
    /**
     * onActivityResult matches these against the resultCode the started screen returns.
     */
    private static final int REQUEST_BUY = 35;
    private static final int REQUEST_DOWNLOAD_CONFIRM = 51;
    public static final String BATCH_DELETE_ACTION = "BatchDeleteBookBroadReciverAction";
    Button buyOrDownloadButton, priceButton;
    private Button backgroundTasksButton, selectAllButton;
    private BookShelfManager dbHelper;
    private TextView freeChaptersView;
    private TextView downloadInfoView;

    LinearLayout buyOrDownloadLayout;
    private BookDetail novel;
    String novelId;
    String chapterId;
    private String chapterCounts;
    private String bookName, novelIntro, authorName, cover;
    /**
     * favorite comes from the isfav extra; startDownload marks the shelf entry as downloaded
     * unless it equals "0".
     */
    private String favorite = "0", selectPos;
    private LoadingDialog loadingDialog;
    LinearLayout errorLayout;
    ExpandableListView chapterList;
    DownloadChapterAdapter chapterAdapter;

    private boolean isBuying = false;
    /**
     * Every chapter of the book; select-all sums prices from it and downloadBatch looks up cids in
     * it.
     */
    List<ChapterInfo> allChapters = new ArrayList<ChapterInfo>();
    /**
     * Filled from getOrderIdsByChapter just before a download; its first and last entries give the
     * chapter range in the progress text and the notification.
     */
    List<Integer> chapterIndexes;
    /**
     * Rebuilt by each downloadBatch call with one ChapterInfo per matched chapter of the current
     * batch, holding only its cid.
     */
    List<ChapterInfo> selectedChapters = new ArrayList<ChapterInfo>();
    /**
     * When true, the next select-all tap selects everything. It flips on each tap and is set back
     * to true in resetChapterState.
     */
    private boolean selectAllPending = true;
    private RelativeLayout downloadProcessLayout;
    /**
     * Batch number, starting at 1, mapped to the chapter ids in that batch; a TreeMap keeps the
     * numbers in order.
     */
    private TreeMap<Integer, ArrayList<Integer>> pageMap;
    private Intent loginIntent;
    private boolean isDownloadMode = false;
    /**
     * One handle per request kind so onDestroy and the refresh button can cancel each one.
     */
    HttpHandler<String> listRequest;
    private HttpHandler<String> chapterRequest;
    private HttpHandler<String> downloadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_layout);
        initToolbar();
        bindViews();
        Intent intent = getIntent();
        novelId = intent.getStringExtra("novelId");
        bookName = intent.getStringExtra("bookName");
        chapterId = intent.getStringExtra("chapterId");
        chapterCounts = intent.getStringExtra("chapterCounts");
        favorite = intent.getStringExtra("isfav");
        selectPos = intent.getStringExtra("listselectpos");
        // Without the full BookDetail, cover, author and intro come from separate extras and are
        // later forwarded to the reader.
        novel = (BookDetail) getIntent().getSerializableExtra("novelObj");
        if (novel == null) {
            cover = intent.getStringExtra("cover");
            authorName = intent.getStringExtra("authorname");
            novelIntro = intent.getStringExtra("novelintro");
        }

        chapterList = (ExpandableListView) findViewById(R.id.exp_list_ev);
        // Passing the chapter count as page_size with offset 0 fetches the whole list in one
        // request.
        loadChapters(chapterCounts);
    }

    private void bindViews() {
        selectAllButton = (Button) findViewById(R.id.select_all_bt);
        // This activity is the click listener for these buttons; onClick dispatches on the view
        // id.
        selectAllButton.setOnClickListener(this);
        buyOrDownloadLayout = (LinearLayout) findViewById(R.id.buy_or_down_ll);
        priceButton = (Button) findViewById(R.id.price_bt);
        buyOrDownloadButton = (Button) findViewById(R.id.buyload_bt);
        errorLayout = (LinearLayout) findViewById(R.id.load_error);
        freeChaptersView = (TextView) findViewById(R.id.free_chapters_tv);
        freeChaptersView.setVisibility(View.GONE);
        priceButton.setOnClickListener(this);
        buyOrDownloadButton.setOnClickListener(this);
        initDownloadViews();
    }

    private void initToolbar() {
        initViews();
        setTitleText("购买");
        setTopRightVisible(true);
        setRightTitleVisible(false);
        setRightTitleText("全选/反选");
        setRightTitleVisible(true);
        setLeftClickListener(new BuyListBackListener(this));
    }

    /**
     * 初始化与离线下载状态相关的View
     */
    private void initDownloadViews() {
        downloadProcessLayout = (RelativeLayout) findViewById(R.id.download_process_detail);
        downloadInfoView = (TextView) findViewById(R.id.download_info_tv);
        backgroundTasksButton = (Button) findViewById(R.id.backgroud_tasks_bt);
        backgroundTasksButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void openLoginWithoutRecharge() {
        loginIntent = new Intent(BuyList_Act.this, User_Login_Act.class);
        loginIntent.putExtra("isRecharge", "no");
        startActivity(loginIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_bt:
                // Selecting all rebuilds both selection lists from scratch: every chapter id is
                // added, but only chapters with a price above zero add their order id, price and
                // page count. For example prices 0, 5 and 3 give itemCount 8 with two order ids,
                // and the button reads 点击购买.
                if (selectAllPending) {
                    if (chapterAdapter != null) {
                        List<Integer> orderIds = chapterAdapter
                                .getSelectedOrderIds();
                        chapterAdapter.getSelectedChapterIds().clear();
                        orderIds.clear();
                        AppContext.itemCount = 0;
                        AppContext.currentPage = 0;
                        if (chapterAdapter != null) {
                            for (ChapterInfo chapterEntry : allChapters) {
                                // getPrice is parsed as an int, so each price must be a numeric
                                // string or parseInt throws NumberFormatException.
                                if (Integer.parseInt(chapterEntry.getPrice()) > 0) {
                                    orderIds.add(chapterEntry.getOrderId());
                                    AppContext.itemCount += Integer
                                            .valueOf(chapterEntry.getPrice());
                                    AppContext.currentPage += Integer
                                            .valueOf(chapterEntry.getPageCount());
                                }
                                chapterAdapter.getSelectedChapterIds().add(
                                        chapterEntry.getChapterId());
                            }
                        }

                        selectAllButton.setText("取消");
                        chapterAdapter.selectAll();
                        chapterAdapter.notifyDataSetChanged();
                        selectAllPending = !selectAllPending;
                        buyOrDownloadLayout.setVisibility(View.VISIBLE);
                        priceButton.setText("需要" + AppContext.itemCount
                                + "新华币");
                        if (AppContext.itemCount > 0) {
                            buyOrDownloadButton.setText("点击购买");
                        } else {
                            buyOrDownloadButton.setText("下载");
                        }
                    } else {
                        // Before the chapter list has produced an adapter, the tap does nothing
                        // and skips the base onClick.
                        return;
                    }
                } else {
                    // This branch calls the adapter without a null check. selectAllPending only
                    // becomes false after the branch above ran with a non-null adapter.
                    AppContext.itemCount = 0;
                    AppContext.currentPage = 0;
                    selectAllButton.setText("全选");
                    chapterAdapter.deselectAll();
                    chapterAdapter.notifyDataSetChanged();
                    selectAllPending = !selectAllPending;
                    priceButton.setText("免费");
                    buyOrDownloadButton.setText("下载");
                    chapterAdapter.getSelectedChapterIds().clear();
                    chapterAdapter.getSelectedOrderIds().clear();
                }
                break;
            case R.id.buyload_bt:
                // A positive total means paid chapters are selected: an empty uid sends the user
                // to login first, otherwise the purchase dialog gets the selected order ids.
                if (AppContext.itemCount > 0) {
                    if ("".equals(AppContext.getString("uid"))) {
                        Intent intent = new Intent(BuyList_Act.this,
                                User_Login_Act.class);
                        intent.putExtra("isRecharge", "toDownloadAct");
                        // When the login screen returns result code REQUEST_LOGIN,
                        // onActivityResult zeroes the total and reloads the list.
                        startActivityForResult(intent, REQUEST_LOGIN);
                        overridePendingTransition(R.anim.tran_next_in,
                                R.anim.tran_next_out);
                        return;
                    } else {
                        ArrayList<Integer> selectedOrderIds = chapterAdapter
                                .getSelectedOrderIds();
                        ArrayList<Integer> chaptersIdsByOrder = chapterAdapter
                                .getChapterIdsByOrder();
                        BuyChapterDialog mbuydlg = new BuyChapterDialog(BuyList_Act.this, R.style.Dialog,
                                bookName, novelId, chapterCounts, novel,
                                selectedOrderIds, chaptersIdsByOrder, TAG, new BuyListChooseCallback(this));
                        mbuydlg.show();
                    }
                } else {
                    // Free path: the chapter order ids are captured for the range text before the
                    // download starts; an empty selection only shows a toast.
                    chapterIndexes = chapterAdapter.getOrderIdsByChapter();
                    if (chapterAdapter.getSelectedChapterIds().size() <= 0) {
                        ToastUtil.showText(this, this.getResources().getString(
                                R.string.empty_download_chapter), 0);
                        break;
                    }
                    // isRead 0 means download only, without the notification and reader at the
                    // end.
                    startDownload(0);
                }
                break;

            case R.id.network_refresh:
                if (!isNetworkConnected()) {
                    errorLayout.setVisibility(View.VISIBLE);
                    ToastUtil.showText(this, this.getResources().getString(
                            R.string.network_error), 0);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    // Any pending list or chapter request gets cancel() before loadChapters replaces
                    // listRequest.
                    if (chapterRequest != null) {
                        chapterRequest.cancel();
                    }
                    if (listRequest != null) {
                        listRequest.cancel();
                    }
                    loadChapters(chapterCounts);
                }
                break;
            case R.id.backgroud_tasks_bt:
                finish();
                overridePendingTransition(R.anim.tran_pre_in,
                        R.anim.tran_pre_out);
                break;
            default:
                break;
        }
        // Every click reaches MainBaseActivity.onClick here, except the two early returns above.
        super.onClick(v);
    }

    public void showLoadingDialog() {
        loadingDialog = new LoadingDialog(BuyList_Act.this,
                R.style.Dialog, "正在加载章节列表");
        loadingDialog.show();
        loadingDialog.setOnCancelListener(new BuyListCancelListener(this));

    }

    private void startDownload(int isRead) {
        // Only a book on the shelf, with favorite not "0" and a name known to BookDao for this id,
        // gets its download flag set to "1".
        if (!"0".equals(favorite)) {
            BookDao db = new BookDao(BuyList_Act.this);
            if (db.getNameById(novelId) != null) {
                db.updateDownload("1", novelId);
            }
        }
        downloadProcessLayout.setVisibility(View.VISIBLE);
        // pageMap must be built before downloadBatch(1), which reads batch 1 from it.
        paginateChapters();
        downloadBatch(1, isRead);
    }

    // Splits the selected chapter ids into numbered batches of 20
    private void paginateChapters() {
        ArrayList<Integer> chapterIds = chapterAdapter.getSelectedChapterIds();
        int pageNumber = 1;
        ArrayList<Integer> group = new ArrayList<Integer>();
        pageMap = new TreeMap<Integer, ArrayList<Integer>>();
        for (int i = 0; i < chapterIds.size(); i++) {
            group.add(chapterIds.get(i));
            if (group.size() >= 20) {
                pageMap.put(pageNumber, group);
                pageNumber++;
                // A fresh list per batch, so the map values never share storage.
                group = new ArrayList<Integer>();
            }
        }
        // Stores the remainder batch; e.g. 45 ids give batches of 20, 20 and 5 under keys 1, 2 and
        // 3. With no ids the map stays empty.
        if (group.size() > 0) {
            pageMap.put(pageNumber, group);
        }
    }


    protected void loadChapters(String chapterNum) {
        // Each call opens a new loading dialog; dismissLoadingDialog closes the latest one.
        showLoadingDialog();
        HttpUtils httpRequester = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppContext.getString("uid"));
        params.addBodyParameter("app_id", AppConfig.getInstance().getAppId());
        params.addBodyParameter("bid", novelId);
        params.addBodyParameter("offset", "0");
        params.addBodyParameter("page_size", chapterNum);
        // The list is asked for in ascending order from offset 0, with the current uid so the
        // request reflects the logged-in user.
        params.addBodyParameter("order", "asc");
        params.addBodyParameter("tag", "1");
        listRequest = httpRequester.send(
                com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().chapterListUrl,
                params, new BuyChapterLoadHandler(this));
    }

    protected void openLogin() {
        Intent intent = new Intent();
        intent.setClass(BuyList_Act.this, User_Login_Act.class);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    /**
     * isBuy picks what is cleared: 1 resets prices and clears and deselects everything; 0 clears
     * chapter ids and deselects; any other value, such as 2 after a declined download, only resets
     * prices. Order ids are cleared in every case, and any exception is caught and printed, so a
     * failure stops the reset partway.
     */
    protected void resetChapterState(int isBuy) {
        try {
            if (chapterAdapter != null) {
                AppContext.itemCount = 0;
                AppContext.currentPage = 0;
                selectAllButton.setText("全选");
                // The button shows select-all again, so the next tap must select everything.
                selectAllPending = true;
                priceButton.setText("已购买");
                buyOrDownloadButton.setText("购买");
                if (isBuy == 1) {
                    if (chapterAdapter != null) {
                        chapterAdapter.resetPrices();
                        if (chapterAdapter.getSelectedChapterIds() != null) {
                            chapterAdapter.getSelectedChapterIds().clear();
                        }
                        if (chapterAdapter.getSelectedOrderIds() != null) {
                            chapterAdapter.getSelectedOrderIds().clear();
                        }
                        chapterAdapter.deselectAll();

                    }

                } else {
                    if (isBuy == 0) {
                        if (chapterAdapter.getSelectedChapterIds() != null) {
                            chapterAdapter.getSelectedChapterIds().clear();
                        }
                        chapterAdapter.deselectAll();
                    } else {
                        chapterAdapter.resetPrices();
                    }
                    if (chapterAdapter.getSelectedOrderIds() != null) {
                        chapterAdapter.getSelectedOrderIds().clear();
                    }
                }
                chapterAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void showDownloadNotification(String filePath, String chapterCount) {
        String notifyString;
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final String text = "《" + bookName + "》";
        final long when = System.currentTimeMillis();
        final Notification notification = new Notification(R.drawable.app_icon,
                text, when);
        final Context context = getApplicationContext();
        final String title = "《" + bookName + "》";
        // One chapter shows a single number, otherwise the first and last entries of
        // chapterIndexes form a range such as 第3-7章.
        if (chapterAdapter.getSelectedChapterIds().size() == 1) {
            notifyString = "第" + String.valueOf(chapterIndexes.get(0))
                    + "章已经购买完成,点击阅读。";
        } else {
            notifyString = "第" + String.valueOf(chapterIndexes.get(0)) + "-"
                    + String.valueOf(chapterIndexes.get(chapterIndexes.size() - 1)) + "章已经购买完成,点击阅读。";
        }
        final Intent notificationIntent = new Intent(BuyList_Act.this,
                NovelPager_Act.class);
        notificationIntent.putExtra("filePath", filePath + "/");
        notificationIntent.putExtra("novelId", novelId);
        notificationIntent.putExtra("bookName", bookName);
        notificationIntent.putExtra("chapterCounts", chapterCount);
        notificationIntent.putExtra("chapterId",
                String.valueOf(chapterAdapter.getSelectedChapterIds().get(0)));
        Bundle mbundle = new Bundle();
        mbundle.putSerializable("novelObj", novel);
        notificationIntent.putExtras(mbundle);
        notificationIntent.putExtra("cover", cover);
        notificationIntent.putExtra("authorname", authorName);
        notificationIntent.putExtra("novelintro", novelIntro);
        // Request code 0 with FLAG_UPDATE_CURRENT lets a later notification's extras replace
        // earlier ones, and notify id 0 replaces the one already shown.
        final PendingIntent contentIntent = PendingIntent.getActivity(
                BuyList_Act.this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, notifyString,
                contentIntent);
        // Auto-cancel removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);
    }


    protected void runInBackground() {
        // BuyListDownloadTask runs on a new plain thread built with this activity.
        new Thread(new BuyListDownloadTask(this)).start();
    }

    public void dismissLoadingDialog() {
        // Skipped while the activity is finishing, and the field is cleared so a second call does
        // nothing.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The totals are static on AppContext, so they are zeroed here or the next screen would
        // start with this selection's sums.
        AppContext.itemCount = 0;
        AppContext.currentPage = 0;
        if (listRequest != null) {
            listRequest.cancel();
        }
        if (chapterRequest != null) {
            chapterRequest.cancel();
        }
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REQUEST_LOGIN) {
            AppContext.itemCount = 0;
            priceButton.setText("需要" + AppContext.itemCount + "新华币");
            loadChapters(chapterCounts);
        } else if (resultCode == REQUEST_DOWNLOAD_CONFIRM) {
            Bundle bundle = data.getExtras();
            // isNeedDownload true downloads and then opens the reader (isRead 1); false only
            // resets prices through mode 2.
            boolean isDownload = bundle.getBoolean("isNeedDownload", false);
            if (isDownload) {
                startDownload(1);
            } else {
                resetChapterState(2);
            }
        } else if (resultCode == REQUEST_BUY) {
            Bundle bundle = data.getExtras();
            int isBuy = bundle.getInt("isBuyAction", 0);
            resetChapterState(isBuy);
        }
    }

    private void downloadBatch(int pageNumber, int isRead) {
        // Each batch id is matched to the chapter in allChapters with an equal chapter id; ids
        // with no match are skipped.
        ArrayList<Integer> sublist = pageMap.get(pageNumber);
        selectedChapters.clear();
        for (int i = 0; i < sublist.size(); i++) {
            for (ChapterInfo chapter : allChapters) {
                if (sublist.get(i).equals(chapter.getChapterId())) {
                    ChapterInfo chapterEntry = new ChapterInfo();
                    chapterEntry.setCid(chapter.getCid());
                    selectedChapters.add(chapterEntry);
                    break;
                }
            }
        }
        downloadInfoView.setVisibility(View.VISIBLE);
        if (sublist.size() == 1) {
            // One chapter shows its number alone, otherwise the range from the first to the last
            // entry of chapterIndexes.
            downloadInfoView.setText("" + String.valueOf(chapterIndexes.get(0)));
        } else {
            downloadInfoView.setText(String.valueOf(chapterIndexes.get(0)) + "-"
                    + String.valueOf(chapterIndexes.get(chapterIndexes.size() - 1)));
        }

        // Builds a comma-separated cid list: each cid gets a trailing comma and deleteCharAt drops
        // the last one, e.g. cids 11 and 12 give "11,12". At least one matched chapter is needed,
        // since deleteCharAt(-1) throws.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedChapters.size(); i++) {
            sb.append(selectedChapters.get(i).getCid() + ",");
        }
        sb.substring(0, sb.lastIndexOf(","));
        sb.deleteCharAt(sb.length() - 1);
        HttpUtils httpRequester = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("bid", novelId);
        params.addBodyParameter("cid_list", sb.toString());
        System.out.println(sb.toString());
        // The handler is given the batch number and isRead, the same pair onBatchDownloaded takes
        // to move on to the next batch.
        downloadRequest = httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig
                .getInstance().chapterContentUrl, params, new ChapterDownloadHandler(this,
                pageNumber, isRead));
    }


    private void openNovelPager() {
        // Same cache path as the notification uses: download dir, then novelcache/, then the novel
        // id, with a trailing slash added for the reader.
        String filePath = StorageManager.getInstance().getDownloadDir()
                + "novelcache/" + novelId;
        final Intent localIntent = new Intent(BuyList_Act.this, NovelPager_Act.class);
        localIntent.putExtra("filePath", filePath + "/");
        localIntent.putExtra("novelId", novelId);
        localIntent.putExtra("bookName", bookName);
        localIntent.putExtra("chapterCounts", chapterCounts);
        localIntent.putExtra("chapterId",
                String.valueOf(chapterAdapter.getSelectedChapterIds().get(0)));
        Bundle mbundle = new Bundle();
        mbundle.putSerializable("novelObj", novel);
        localIntent.putExtras(mbundle);
        localIntent.putExtra("cover", cover);
        localIntent.putExtra("authorname", authorName);
        localIntent.putExtra("novelintro", novelIntro);
        // Stores the first selected chapter id in AppContext under the book name as key.
        AppContext.putInt(bookName, chapterAdapter.getSelectedChapterIds().get(0));
        Log.i("++++epter", "" + String.valueOf(chapterAdapter.getSelectedChapterIds().get(0)));
        startActivity(localIntent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        // This screen finishes after starting the reader, so going back does not return to it.
        BuyList_Act.this.finish();
    }

    // Requests the next batch, or finishes once the last batch is done
    final void onBatchDownloaded(int pageNumber, int onlyDownload, int isRead) {
        // Batches are numbered 1 to pageMap.size(); e.g. with 3 batches, pageNumber 3 ends the
        // chain while 1 or 2 request the next.
        if (pageNumber + 1 > pageMap.size()) {
            downloadProcessLayout.setVisibility(View.GONE);
            downloadInfoView.setVisibility(View.GONE);
            ToastUtil.showText(this, this.getResources().getString(
                    R.string.download_succ), 0);
            if (isRead == 1) {
                showDownloadNotification(
                        StorageManager.getInstance().getDownloadDir()
                                + "novelcache/" + novelId, chapterCounts);
                openNovelPager();
            }
            // The mode passed in decides how resetChapterState clears the selection once every
            // batch is done.
            resetChapterState(onlyDownload);
        } else {
            downloadBatch(pageNumber + 1, onlyDownload);
        }
    }


}
