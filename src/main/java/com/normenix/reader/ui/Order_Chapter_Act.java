/*
 * Lets the reader select chapters of a novel to buy or download, then fetches the selected
 * chapters from the download URL in batches of 20. onCreate reads the book from the intent and
 * loads the whole chapter list in one request whose page size is chapterCounts. The select-all
 * button sets the selection and keeps price totals in the shared AppContext.itemCount and
 * AppContext.currentPage. The buy/download button then opens login or BuyChapterDialog when
 * itemCount is above zero, and otherwise starts downloadBatch. Batches are posted one at a time:
 * onBatchFinished either sends the next batch or, after the last, may notify and open the reader,
 * and then resets the selection.
 */
package com.normenix.reader.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.DownloadExpandableAdapter;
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

public class Order_Chapter_Act extends MainBaseActivity {

	public static final String TAG = "Order_Chapter_Act";
	/**
	 * onActivityResult compares the result code it receives against these values; only
	 * REQUEST_LOGIN_DOWNLOAD is passed to startActivityForResult here.
	 */
	private static final int REQUEST_LOGIN_DOWNLOAD = 33, REQUEST_BUY = 35, REQUEST_DOWNLOAD = 51;
	private Intent loginIntent;
	/**
	 * True means the next select-all press selects everything. Each press flips it, and
	 * resetSelection sets it back to true.
	 */
	private boolean allSelected = true;
    
	String novelId;
	ExpandableListView chapterList;
	private Button selectAllButton;
	Button buyLoadButton,priceButton;
	LinearLayout buyOrDownloadLayout;
	private LoadingDialog loadingDialog;

	DownloadExpandableAdapter chapterAdapter;
	private String bookName;
	
	/**
	 * The handles are kept so that the refresh button and onDestroy can cancel requests still in
	 * flight.
	 */
	private HttpHandler<String> orderRequest, firstRequest;
	HttpHandler<String> chapterRequest;

	private String cover;
	private String authorName;
	private String novelIntro;
	/**
	 * Any value other than "0", including null from a missing "isfav" extra, makes downloadBatch
	 * look the book up in BookDao.
	 */
	private String isFav="0";

	private RelativeLayout downloadProgressLayout;
	private Button backgroundTasksButton;
	private TextView downloadInfoText;
	/**
	 * Maps a batch number, starting at 1, to at most 20 chapter numbers. The TreeMap keeps batches
	 * in number order, and splitIntoBatches rebuilds it for each download.
	 */
	private TreeMap<Integer, ArrayList<Integer>> chapterBatches;
	/**
	 * Set from the adapter just before a download. Its first and last entries label the progress
	 * text and the notification.
	 */
	List<Integer> downloadIds;

	/**
	 * Entries carry only a chapter id. submitBatchOrder appends to this list and joins its ids
	 * into cid_list.
	 */
	List<ChapterInfo> downloadQueue = new ArrayList<ChapterInfo>();
	/**
	 * The full chapter list: select-all sums prices over it, and submitBatchOrder searches it to
	 * turn chapter numbers into ids.
	 */
	List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();

	private TextView freeChaptersText;
	private boolean isLoaded = false;

	public static final String BATCH_DELETE_ACTION= "BatchDeleteBookBroadReciverAction";
    LinearLayout loadErrorLayout;
	private String chapterCounts;
	String selectPosition;
	private BookDetail novelBean;
	private BookShelfManager cacheManager;
	private boolean isBatching = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_chapter_layout);
		// Replaced a few lines below by the "novelId" extra, which is the value every request then
		// uses.
		novelId = getIntent().getExtras().getString("bid");
		
		startInitToolbar();
		
		initButtons();
	    final Intent intent = getIntent();
		novelId = intent.getStringExtra("novelId");
		bookName = intent.getStringExtra("bookName");
		chapterCounts = intent.getStringExtra("chapterCounts");
		isFav = intent.getStringExtra("isfav");
	    selectPosition= intent.getStringExtra("listselectpos");
	    // If the serialized book is missing, cover, author and intro come from separate extras;
	    // otherwise those fields stay null.
	    novelBean=(BookDetail)getIntent().getSerializableExtra("novelObj");
	    if(novelBean==null){
			cover = intent.getStringExtra("cover");
			authorName = intent.getStringExtra("authorname");
			novelIntro = intent.getStringExtra("novelintro");
	    }
		

		chapterList = (ExpandableListView) findViewById(R.id.exp_list_ev);
		
		// Passing chapterCounts as the page size fetches the whole list in one request.
		loadChapters(chapterCounts);

	}

	private void initButtons() {
		selectAllButton = (Button)findViewById(R.id.select_all_bt);
		selectAllButton.setOnClickListener(this);
		buyOrDownloadLayout = (LinearLayout) findViewById(R.id.buy_or_down_ll);
		priceButton = (Button)findViewById(R.id.price_bt);
		buyLoadButton = (Button) findViewById(R.id.buyload_bt);
		loadErrorLayout = (LinearLayout)findViewById(R.id.load_error);
		freeChaptersText=(TextView)findViewById(R.id.free_chapters_tv);
		freeChaptersText.setVisibility(View.GONE);
		priceButton.setOnClickListener(this);
		buyLoadButton.setOnClickListener(this);
		
		initDownloadViews();
	}

	private void startInitToolbar() {
		initViews();
		setTitleText("订阅");
		setTopRightVisible(true);
		setRightTitleVisible(false);
		setRightTitleText("全选/反选");
		setRightTitleVisible(true);
		setLeftClickListener(new OrderChapterBackListener(this));
	}

	private void initDownloadViews() {
		downloadProgressLayout = (RelativeLayout) findViewById(R.id.download_process_detail);
		downloadInfoText = (TextView) findViewById(R.id.download_info_tv);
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

	

	/**
	 * Opens login with isRecharge "no", without waiting for a result.
	 */
	protected void openLoginWithoutRecharge() {
		loginIntent = new Intent(Order_Chapter_Act.this, User_Login_Act.class);
		loginIntent.putExtra("isRecharge", "no");
		startActivity(loginIntent);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Selecting first clears both adapter lists. It then adds every chapter to the selected
		// list, and adds chapters priced above zero to the order list. Their getPrice values are
		// summed into itemCount and getVipPrice values into currentPage. Example: prices 0, 5 and
		// 8 give itemCount 13 and order the last two chapters. A price that is not numeric makes
		// parseInt throw.
		case R.id.select_all_bt:
			if (allSelected) {
				if (chapterAdapter != null) {
					List<Integer> temp = chapterAdapter.getOrderChapters();
					chapterAdapter.getSelectedChapters().clear();
					temp.clear();
					AppContext.itemCount = 0;
					AppContext.currentPage = 0;
					if (chapterAdapter != null) {
						for (ChapterInfo chapter : chapters) {
							if (Integer.parseInt(chapter.getPrice()) > 0 ) {
								temp.add(chapter.getChapterNumber());
								AppContext.itemCount += Integer.valueOf(chapter.getPrice());
								AppContext.currentPage += Integer.valueOf(chapter.getVipPrice());
							}
							chapterAdapter.getSelectedChapters().add(chapter.getChapterNumber());
						}
					}
					selectAllButton.setText("取消");
					chapterAdapter.selectAll();
					chapterAdapter.notifyDataSetChanged();
				} else {
					return;
				}
				allSelected = !allSelected;
				buyOrDownloadLayout.setVisibility(View.VISIBLE);
				
				// The coin total counts only chapters whose buy status is "0"; the buy button
				// label depends on itemCount instead.
				int x=0;
				for (int i = 0; i <chapters.size(); i++) {
					
					if ("0".equals(chapters.get(i).getBuyStatus())) {
						x+=chapters.get(i).getCoins();
					}
					System.out.println("-----"+x);
				}
				System.out.println("--需要---"+x);
				priceButton.setText("需要"+x+"书币");
				if (AppContext.itemCount > 0) {
					buyLoadButton.setText("点击订阅");
				} else {
					buyLoadButton.setText("订阅");
				}
			} else {
					AppContext.itemCount = 0;
					AppContext.currentPage = 0;
					selectAllButton.setText("全选");
					chapterAdapter.clearSelection();
					chapterAdapter.notifyDataSetChanged();
				allSelected = !allSelected;
				priceButton.setText("免费");
				buyLoadButton.setText("订阅");
				chapterAdapter.getSelectedChapters().clear();
				chapterAdapter.getOrderChapters().clear();
			}
			break;
		case R.id.buyload_bt:
		        // An itemCount above zero means paid chapters are selected. An empty uid means the
		        // user is not logged in, so login opens for a result first.
		        if (AppContext.itemCount > 0) {
					if ("".equals(AppContext.getString("uid"))) {
						Intent intent = new Intent(Order_Chapter_Act.this, User_Login_Act.class);
						intent.putExtra("isRecharge", "toDownloadAct");
						startActivityForResult(intent, REQUEST_LOGIN_DOWNLOAD);
						this.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
						return;
					} else {
						ArrayList<Integer> orderList = chapterAdapter.getOrderChapters();
						ArrayList<Integer> orderPos = chapterAdapter.getOrderPositions();
						BuyChapterDialog dialog = new BuyChapterDialog(Order_Chapter_Act.this, R.style.Dialog, bookName, novelId, chapterCounts, novelBean, orderList, orderPos,
								"Order_Chapter_Act", new OrderChapterDialogCallback(Order_Chapter_Act.this));
						dialog.show();
					}

				} else {
					// With nothing to pay, the selection is downloaded directly, but at least one
					// chapter must be selected.
					downloadIds = chapterAdapter.getDownloadChapters();
					if (chapterAdapter.getSelectedChapters().size() <= 0) {
			        	ToastUtil.show(Order_Chapter_Act.this, getResources().getString(R.string.empty_download_chapter), Toast.LENGTH_SHORT);
			        } else {
			        	downloadBatch(0);
			        }
				}
			break;
		// Cancels both list requests before reloading, so a late reply cannot overwrite the fresh
		// one.
		case R.id.network_refresh:
			if (!isNetworkConnected()) {
				loadErrorLayout.setVisibility(View.VISIBLE);
				ToastUtil.show(Order_Chapter_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				break;
			}
			loadErrorLayout.setVisibility(View.GONE);
			if (firstRequest != null) {
				firstRequest.cancel();
			}
			if (chapterRequest != null) {
				chapterRequest.cancel();
			}
			loadChapters(chapterCounts);
			break;
		case R.id.backgroud_tasks_bt:
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		}
		// Runs after the switch, so the base activity still gets clicks on its own toolbar views.
		super.onClick(v);
	}

	/**
	 * downloadType is carried through every batch and passed to resetSelection at the end. If the
	 * book is found in BookDao, its download flag is set to "1" before the first batch.
	 */
	private void downloadBatch(int downloadType) {
		if(!"0".equals(isFav))
		{
			BookDao dao = new BookDao(Order_Chapter_Act.this);
			String downloadflag=dao.getNameById(novelId);
			if(downloadflag!=null)
			{
				dao.updateDownload("1",novelId);
			}
		}
		downloadProgressLayout.setVisibility(View.VISIBLE);
		splitIntoBatches();
		submitBatchOrder(1, downloadType);
	}

	// Groups the selected chapters into batches of 20, numbered from 1
	private void splitIntoBatches() {
		// Example: 45 selected chapters give batches 1 and 2 with 20 each and batch 3 with 5; an
		// empty selection leaves the map empty.
		ArrayList<Integer> list = chapterAdapter.getSelectedChapters();
		ArrayList<Integer> temp = new ArrayList<Integer>();
		chapterBatches = new TreeMap<Integer, ArrayList<Integer>>();
		int batchNumber = 1;
		for (int i = 0; i <  list.size(); i++) {
			temp.add(list.get(i));
			if (temp.size() >= 20) {
				chapterBatches.put(batchNumber, temp);
				batchNumber++;
				// A fresh list is needed because the map holds the full batch by reference;
				// clearing temp would empty the stored batch.
				temp = new ArrayList<Integer>();
			}
		}
		// Holds the remainder batch that has fewer than 20 chapters.
		if (temp.size() > 0) {
			chapterBatches.put(batchNumber, temp);
		}
	}

	/**
	 * Uses offset 0 and tag "1" and keeps the handle in chapterRequest so refresh and onDestroy
	 * can cancel it.
	 */
	protected void loadChapters(String chapterCounts) {
		showLoadingDialog();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_id", AppConfig.getInstance().getAppId());
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", chapterCounts);
		params.addBodyParameter("order", "asc");
		params.addBodyParameter("tag","1");
		chapterRequest = http.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().chapterListUrl, params, new OrderChapterListCallback(Order_Chapter_Act.this));
	}
	
	

	protected void openLogin() {
		Intent intent = new Intent();
		intent.setClass(Order_Chapter_Act.this, User_Login_Act.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * Type 1 refreshes purchase state and clears the selection, and type 0 only clears the
	 * selection. Any other type refreshes purchase state and keeps the selection. In every case
	 * the labels switch to the bought and download texts and the order list is emptied. Exceptions
	 * are printed and ignored.
	 */
	protected void resetSelection(int downloadType) {

		try {
			if (chapterAdapter != null) {
				AppContext.itemCount = 0;
				AppContext.currentPage = 0;
				selectAllButton.setText("全选");
				allSelected = true;
				priceButton.setText("已购买");
				buyLoadButton.setText("下载");

				if (downloadType == 1) {
					if (chapterAdapter != null) {
						chapterAdapter.refreshPurchased();
						if (chapterAdapter.getSelectedChapters() != null) {
							chapterAdapter.getSelectedChapters().clear();
						}
						if (chapterAdapter.getOrderChapters() != null) {
							chapterAdapter.getOrderChapters().clear();
						}
						chapterAdapter.clearSelection();
					}
				} else if (downloadType == 0) {
					if (chapterAdapter.getSelectedChapters() != null) {
						chapterAdapter.getSelectedChapters().clear();
					}
					chapterAdapter.clearSelection();
				} else {
					chapterAdapter.refreshPurchased();
				}
				if (chapterAdapter.getOrderChapters() != null) {
					chapterAdapter.getOrderChapters().clear();
				}
				chapterAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	private void showDownloadNotification(String filePath, String chapterCounts) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		String tickerText = "《" + bookName + "》";
		long view = System.currentTimeMillis();

		Notification notification = new Notification(R.drawable.app_icon, tickerText, view);
		Context context = getApplicationContext();
		String contentTitle = "《" + bookName + "》";
		String contentText = "";
		if(chapterAdapter.getSelectedChapters().size() == 1){
			contentText = "第" + String.valueOf(downloadIds.get(0)) + "章已经订阅完成,点击阅读。";
		} else {
			contentText = "第" + String.valueOf(downloadIds.get(0)) + "-" + String.valueOf(downloadIds.get(downloadIds.size() - 1)) + "章已经订阅完成,点击阅读。";
		}
		Intent notificationIntent = new Intent(this, NovelPager_Act.class);
		{
			notificationIntent.putExtra("filePath", filePath + "/");
			notificationIntent.putExtra("novelId", novelId);
			notificationIntent.putExtra("bookName", bookName); 
			notificationIntent.putExtra("chapterCounts", chapterCounts);
			notificationIntent.putExtra("chapterId", String.valueOf(chapterAdapter.getSelectedChapters().get(0)));
			Bundle bundle = new Bundle();
			bundle.putSerializable("novelObj", novelBean);
			notificationIntent.putExtras(bundle);
			notificationIntent.putExtra("cover", cover);
			notificationIntent.putExtra("authorname", authorName);
			notificationIntent.putExtra("novelintro", novelIntro);
	
		}

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(0, notification);
		this.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	protected void startBackgroundWork() {
		new Thread(new OrderChapterRunnable(Order_Chapter_Act.this)).start();
	}

	/**
	 * Unlike the list screen, this dialog can be cancelled, and OrderChapterCancelListener handles
	 * the cancel.
	 */
	public void showLoadingDialog() {
		loadingDialog = new LoadingDialog(Order_Chapter_Act.this, R.style.Dialog, "正在加载章节");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new OrderChapterCancelListener(Order_Chapter_Act.this));
	}

	/**
	 * Skipped while the activity is finishing, and the field then keeps its dialog.
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && !isFinishing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The totals live in AppContext rather than in this activity, so they are zeroed before it
		// goes away.
		AppContext.itemCount = 0;
		AppContext.currentPage = 0;
		if(chapterRequest != null) {
			chapterRequest.cancel();
		}
		if(firstRequest != null) {
			firstRequest.cancel();
		}
		if (orderRequest != null) {
			orderRequest.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from login zeroes itemCount and reloads the list. The download code downloads
		// again if isNeedDownload is set, otherwise it resets with type 2. The buy code resets
		// with the isBuyAction value, which defaults to 0.
		if (resultCode == REQUEST_LOGIN_DOWNLOAD) {
			AppContext.itemCount = 0;
			priceButton.setText("需要" + AppContext.itemCount + "书币");
			loadChapters(chapterCounts);
		}else  if (resultCode == REQUEST_DOWNLOAD) {
			if (data.getExtras().getBoolean("isNeedDownload", false)) {
				downloadBatch(1);
			} else {
				resetSelection(2);
			}
		} else if (resultCode == REQUEST_BUY) {
			resetSelection(data.getExtras().getInt("isBuyAction", 0));
		}
	}
	
	/**
	 * Each chapter number in the batch is matched against chapters by a linear search, and the
	 * first match's id is queued. The request then posts the book id and the queued ids as
	 * cid_list, and its callback receives the batch number and download type.
	 */
	private void submitBatchOrder(int chapterBatch, int downloadType) {
		
		ArrayList<Integer> batch = chapterBatches.get(chapterBatch);
		for (int i = 0; i < batch.size(); i++) {
			for (ChapterInfo chapter : chapters) {
				if (batch.get(i).equals(chapter.getChapterNumber())) {
					ChapterInfo info = new ChapterInfo();
				    info.setChapterId(chapter.getChapterId());
				    downloadQueue.add(info);
				    break;
				}
			}
		}
		
		downloadInfoText.setVisibility(View.VISIBLE);
		if (batch.size() == 1) {
			downloadInfoText.setText("" + String.valueOf(downloadIds.get(0)));
		} else {
			downloadInfoText.setText(String.valueOf(downloadIds.get(0)) + "-" + String.valueOf(downloadIds.get(downloadIds.size() - 1)));
		}
		
		StringBuilder cids = new StringBuilder();
		for (int i = 0; i < downloadQueue.size(); i++) {
			cids.append(downloadQueue.get(i).getChapterId() + ",");
		}
		cids.substring(0, cids.lastIndexOf(","));
		// Drops the trailing comma, so ids 101 and 102 become "101,102". With an empty queue these
		// calls throw.
		cids.deleteCharAt(cids.length() - 1);
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("cid_list", cids.toString());
		orderRequest = http.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().chapterDownloadUrl, params, new OrderChapterDownloadCallback(Order_Chapter_Act.this, chapterBatch, downloadType));

	}

	/**
	 * A batch is the last when the next number would exceed the map size: with 3 batches,
	 * finishing batch 3 ends the download because 4 > 3.
	 */
	final void onBatchFinished(int chapterBatch, int downloadType, int isDownload) {
		if(chapterBatch + 1 > chapterBatches.size()) {
			downloadProgressLayout.setVisibility(View.GONE);
			downloadInfoText.setVisibility(View.GONE);
			ToastUtil.show(Order_Chapter_Act.this, getResources().getString(R.string.download_succ), Toast.LENGTH_SHORT);
			if (isDownload == 1) {
				showDownloadNotification(StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId, chapterCounts);
				openReader();
			}
			// The notification and openReader read the first selected chapter, so they must run
			// before this call clears the selection.
			resetSelection(downloadType);
		} else {
			submitBatchOrder(chapterBatch + 1, downloadType);
		}
	}

	/**
	 * Starts the reader at the first selected chapter with the same extras as the notification,
	 * and leaves this activity open.
	 */
	private void openReader() {
		String filePath = StorageManager.getInstance().getDownloadDir() + "novelcache/" + novelId;	
		Intent intent = new Intent(Order_Chapter_Act.this, NovelPager_Act.class);
		intent.putExtra("filePath", filePath + "/");
		intent.putExtra("novelId", novelId);
		intent.putExtra("bookName", bookName); 
		intent.putExtra("chapterCounts", chapterCounts);
		intent.putExtra("chapterId", String.valueOf(String.valueOf(chapterAdapter.getSelectedChapters().get(0))));
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj", novelBean);
		intent.putExtras(bundle);
		intent.putExtra("cover", cover);
		intent.putExtra("authorname", authorName);
		intent.putExtra("novelintro", novelIntro);
		startActivity(intent);
	}
	
}
