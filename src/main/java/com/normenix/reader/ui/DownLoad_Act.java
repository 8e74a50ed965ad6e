/*
 * Lists a book's chapters so the user can buy and download a selection. onCreate reads the book
 * from the intent and requests the whole chapter list in one call. The select button toggles a
 * full selection and totals the price of paid, unbought chapters in the shared
 * AppContext.itemCount. When that total is above zero, the buy/download button opens
 * BuyChapterDialog (after login if no uid is stored); otherwise it starts a batch download. A
 * batch is split into pages of 20 ids requested one at a time, and onPageDownloaded chains each
 * page to the next and resets the selection after the last.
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

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ChapterDownloadAdapter;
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

public class DownLoad_Act extends MainBaseActivity {

	public static final String ACTION_BATCH_DELETE_BOOK = "BatchDeleteBookBroadReciverAction";

	ExpandableListView chapterListView;
	ChapterDownloadAdapter chapterAdapter;

	/**
	 * Like REQUEST_DOWNLOAD, this is matched against the result code in onActivityResult, where it
	 * carries the isBuyAction flag into resetSelection.
	 */
	private static final int REQUEST_BUY = 35;
	/**
	 * Passed as the request code when login is opened from the buy button, but onActivityResult
	 * compares it with the result code, so the login screen has to return this value as its
	 * result.
	 */
	private static final int REQUEST_LOGIN = 33;
	private Button selectAllButton;

	String novelId, chapterId;
	private String bookName;

	private String chapterCounts;
	private Intent loginIntent;

	Button priceButton, buyOrDownloadButton;

	LinearLayout buyOrDownLayout;

	private com.lidroid.xutils.http.HttpHandler<String> detailRequest;
	com.lidroid.xutils.http.HttpHandler<String> chapterListRequest;
	private com.lidroid.xutils.http.HttpHandler<String> downloadRequest;

	private BookDetail novelInfo;

	private boolean isDownloading = false;

	private boolean isBusy = false;

	private String cover;
	private String authorName;
	private String novelIntro;
	private int coinTotal = 0;
	int[] chapterSelection;
	private String listSelectPos;
	private static final int REQUEST_DOWNLOAD = 51;
	private String favFlag = "0";
	private RelativeLayout downloadProcessLayout;
	private TextView downloadInfoText;
	private Button backgroundTasksButton;
	/**
	 * Maps a page number, counting from 1, to at most 20 selected chapter ids; it is rebuilt by
	 * paginateChapters for every batch and walked in key order by loadChapterPage and
	 * onPageDownloaded.
	 */
	private TreeMap<Integer, ArrayList<Integer>> chapterPages;
	private BookShelfManager chapterStore;

	private TextView freeChaptersText;

	private LoadingDialog loadingDialog;

	/**
	 * True when the next press of the select button selects everything, false when it clears the
	 * selection.
	 */
	private boolean selectAllMode = true;

	public static String TAG = "DownLoad_Act";

	/**
	 * The full chapter list, searched by the select-all loop and by loadChapterPage to map chapter
	 * ids to cids.
	 */
	List<ChapterInfo> chapterItems = new ArrayList<ChapterInfo>();
	/**
	 * Holds only the cid of each chapter in the page being requested; it is cleared and refilled
	 * for every page.
	 */
	List<ChapterInfo> downloadItems = new ArrayList<ChapterInfo>();
	/**
	 * Chapter orders of the current selection, taken from the adapter just before a download
	 * starts; its first and last entries give the range text.
	 */
	List<Integer> chapterNumbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_l);
		initTitleBar();
		initBottomBar();
		Intent intent = getIntent();
		novelId = intent.getStringExtra("novelId");
		bookName = intent.getStringExtra("bookName");
		chapterCounts = intent.getStringExtra("chapterCounts");
		chapterId = intent.getStringExtra("chapterId");
		// If the extra is absent this is null, and startBatchDownload treats null like any value
		// other than "0".
		favFlag = intent.getStringExtra("isfav");
		listSelectPos = intent.getStringExtra("listselectpos");

		// When no BookDetail is passed, cover, author and intro come as separate extras and are
		// handed on unchanged to the reader intent.
		novelInfo = (BookDetail) getIntent().getSerializableExtra("novelObj");

		if (novelInfo == null) {
			cover = intent.getStringExtra("cover");
			authorName = intent.getStringExtra("authorname");
			novelIntro = intent.getStringExtra("novelintro");

		}
		chapterListView = (ExpandableListView) findViewById(R.id.exp_list_ev);
		// chapterCounts must be a decimal string, otherwise Integer.valueOf throws here; it is
		// used as page_size so the whole list comes back in one request.
		loadChapterList(Integer.valueOf(chapterCounts));

	}

	private void initBottomBar() {
		selectAllButton = (Button) findViewById(R.id.select_all_bt);
		selectAllButton.setOnClickListener(this);
		buyOrDownLayout = (LinearLayout) findViewById(R.id.buy_or_down_ll);
		priceButton = (Button) findViewById(R.id.price_bt);
		buyOrDownloadButton = (Button) findViewById(R.id.buyload_bt);
		freeChaptersText = (TextView) findViewById(R.id.free_chapters_tv);
		freeChaptersText.setVisibility(View.GONE);
		priceButton.setOnClickListener(this);
		buyOrDownloadButton.setOnClickListener(this);
		initProcessView();

	}

	private void initTitleBar() {
		initViews();
		setTitleText("书籍下载");
		setTopRightVisible(true);
		setRightTitleVisible(false);
		setRightTitleText("全选/反选");
		setRightTitleVisible(true);
		setLeftClickListener(new DownloadBackClickListener(this));
	}

	private void initProcessView() {
		downloadProcessLayout = (RelativeLayout) this
				.findViewById(R.id.download_process_detail);
		downloadInfoText = (TextView) this
				.findViewById(R.id.download_info_tv);
		backgroundTasksButton = (Button) this
				.findViewById(R.id.backgroud_tasks_bt);
		backgroundTasksButton.setOnClickListener(this);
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

	protected void openLoginWithoutRecharge() {

		loginIntent = new Intent(this, User_Login_Act.class);
		loginIntent.putExtra("isRecharge", "no");
		startActivity(loginIntent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.select_all_bt:
			// On select all, every chapter id goes into the adapter's selected ids, but only
			// priced chapters with buyFlag 0 add their order, price and word count. For chapters
			// priced 0, 5 and 10 where the last is bought, itemCount ends at 5 and the button asks
			// to buy.
			if (selectAllMode) {// 全选
				if (chapterAdapter != null) {
					List<Integer> downChapterItem = chapterAdapter
							.getSelectedOrders();
					chapterAdapter.getSelectedIds().clear();
					downChapterItem.clear();
					AppContext.itemCount = 0;
					AppContext.currentPage = 0;
					if (chapterAdapter != null) {
						for (ChapterInfo chapterInfo : chapterItems) {
							if (Integer.parseInt(chapterInfo.getPrice()) > 0
									&& chapterInfo.getBuyFlag() == 0) {
								downChapterItem.add(chapterInfo.getChapterOrder());
								AppContext.itemCount += Integer
										.valueOf(chapterInfo.getPrice());
								AppContext.currentPage += Integer
										.valueOf(chapterInfo.getWordCount());
							}
							chapterAdapter.getSelectedIds().add(
									chapterInfo.getChapterId());
						}
					}
					selectAllButton.setText("取消");
					chapterAdapter.selectAll();
					chapterAdapter.notifyDataSetChanged();
					selectAllMode = !selectAllMode;
					buyOrDownLayout.setVisibility(View.VISIBLE);

					priceButton.setText("需要" + AppContext.itemCount + "新华币");
					// The same itemCount > 0 test decides, in the buyload_bt branch, between
					// buying and downloading.
					if (AppContext.itemCount > 0) {
						buyOrDownloadButton.setText("点击购买");
					} else {
						buyOrDownloadButton.setText("下载");
					}
				} else {
					// Before the chapter list has produced an adapter the press does nothing, and
					// the return also skips super.onClick.
					return;
				}
			} else {// 取消
				// Cancel zeroes the shared totals and empties both the id list and the order list,
				// so a later select-all starts from nothing.
				AppContext.itemCount = 0;
				AppContext.currentPage = 0;
				selectAllButton.setText("全选");
				chapterAdapter.deselectAll();
				chapterAdapter.notifyDataSetChanged();
				selectAllMode = !selectAllMode;
				priceButton.setText("免费");
				buyOrDownloadButton.setText("下载");

				chapterAdapter.getSelectedIds().clear();
				chapterAdapter.getSelectedOrders().clear();
			}
			break;
		case R.id.buyload_bt:
			if (AppContext.itemCount > 0) {
				// An empty stored uid means no user is logged in, so login is opened for a result
				// instead of the purchase dialog.
				if (!"".equals(AppContext.getString("uid"))) {
					ArrayList<Integer> buyChapters = chapterAdapter
							.getSelectedOrders();
					ArrayList<Integer> buyChapterIds = chapterAdapter
							.getChapterIdsForOrders();
					BuyChapterDialog buyDialog = new BuyChapterDialog(this,
							R.style.Dialog, bookName, novelId, chapterCounts,
							novelInfo, buyChapters, buyChapterIds, TAG,
							new DownloadDialogResultListener(this));
					buyDialog.show();
				} else {

					Intent intent = new Intent(DownLoad_Act.this,
							User_Login_Act.class);
					intent.putExtra("isRecharge", "toDownloadAct");
					startActivityForResult(intent, REQUEST_LOGIN);
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
					return;
				}
			} else {
				// Captured before the empty check because loadChapterPage and the notification
				// read it for the range text.
				chapterNumbers = chapterAdapter.getOrdersForIds();
				if (chapterAdapter.getSelectedIds().size() <= 0) {
					ToastUtil.show(this,
							getResources()
									.getString(R.string.empty_download_chapter),
							0);
				} else {
					startBatchDownload(0);
				}
			}
			break;
		case R.id.network_refresh:
			if (isNetworkConnected()) {
				// Pending detail and list requests are cancelled before a fresh list request
				// replaces chapterListRequest.
				if (detailRequest != null) {
					detailRequest.cancel();
				}
				if (chapterListRequest != null) {
					chapterListRequest.cancel();
				}
				// 重新请求目录
				loadChapterList(Integer.valueOf(chapterCounts));
			} else {
				ToastUtil.show(this,
						getResources().getString(R.string.network_error), 0);
			}
			break;
		case R.id.backgroud_tasks_bt:
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		}
		// Every path except the two early returns also hands the click on to MainBaseActivity.
		super.onClick(v);
	}

	/**
	 * 开始批量下载章节
	 */
	private void startBatchDownload(int downMode) {
		// Any favFlag other than "0", including null, calls BookDao.updateDownload("1", novelId),
		// but only when BookDao already has a name for the book.
		if (!"0".equals(favFlag)) {
			BookDao bookDao = new BookDao(this);
			if (bookDao.getNameById(novelId) != null) {
				bookDao.updateDownload("1", novelId);
			}
		}
		downloadProcessLayout.setVisibility(View.VISIBLE);
		// Must precede loadChapterPage, which reads chapterPages; downMode travels on as buyType
		// and later chooses how resetSelection clears the selection.
		paginateChapters();
		loadChapterPage(1, downMode);
	}

	/**
	 * 把选中的章节按每页20章分组,页码从1开始
	 */
	private void paginateChapters() {
		ArrayList<Integer> selectedIds = chapterAdapter.getSelectedIds();
		ArrayList<Integer> downOccasion = new ArrayList<Integer>();
		int i = 1;
		chapterPages = new TreeMap<Integer, ArrayList<Integer>>();
		// For 45 selected ids this stores pages 1 and 2 with 20 ids each and page 3 with 5. For
		// exactly 40 ids the last full page is stored inside the loop and the check below adds
		// nothing, so no empty page appears.
		for (int j = 0; j < selectedIds.size(); j++) {
			downOccasion.add(selectedIds.get(j));
			if (downOccasion.size() < 20) {
				continue;
			} else {
				chapterPages.put(i, downOccasion);
				i++;
				downOccasion = new ArrayList<Integer>();
			}
		}
		if (downOccasion.size() > 0) {
			chapterPages.put(i, downOccasion);
		}
	}

	/**
	 * 加载章节列表
	 * 
	 * @param chapterCount
	 */
	protected void loadChapterList(int chapterCount) {
		// The dialog shows before the request goes out; the stored handle lets refresh and
		// onDestroy cancel it, and DownloadChapterListCallback handles the reply.
		showLoading();
		HttpUtils requester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_id", AppConfig.getInstance().getAppId());
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("offset", String.valueOf(0));
		// The whole list is asked for at once: offset 0, page size equal to the book's chapter
		// count, ascending order.
		params.addBodyParameter("page_size", String.valueOf(chapterCount));
		params.addBodyParameter("order", "asc");
		params.addBodyParameter("tag", "1");
		chapterListRequest = requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().chapterListUrl, params,
				new DownloadChapterListCallback(this));

	}

	/**
	 * 打开登陆页面
	 */
	protected void openLoginPage() {
		Intent intent = new Intent();
		intent.setClass(this, User_Login_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);

	}

	/**
	 * 设置下载页面信息
	 */
	protected void resetSelection(int type) {
		// Every mode zeroes the shared totals and resets the buttons. Type 1 marks purchased
		// chapters and clears both lists and the selection. Type 0 clears the ids and the
		// selection without marking. Any other type (2 after a declined re-download) marks
		// purchases and clears only the order list, keeping the selected ids. Exceptions are
		// printed and ignored.
		try {
			if (chapterAdapter != null) {
				AppContext.itemCount = 0;
				AppContext.currentPage = 0;
				selectAllButton.setText("全选");
				selectAllMode = true;

				priceButton.setText("已购买");
				buyOrDownloadButton.setText("下载");

				if (type == 1) {
					if (chapterAdapter != null) {
						chapterAdapter.markPurchased();
						if (chapterAdapter.getSelectedIds() != null) {
							chapterAdapter.getSelectedIds().clear();
						}
						if (chapterAdapter.getSelectedOrders() != null) {
							chapterAdapter.getSelectedOrders().clear();
						}
						chapterAdapter.deselectAll();
					}
				} else {
					if (type == 0) {
						if (chapterAdapter.getSelectedIds() != null) {
							chapterAdapter.getSelectedIds().clear();
						}
						chapterAdapter.deselectAll();

					} else {
						chapterAdapter.markPurchased();
					}
					if (chapterAdapter.getSelectedOrders() != null) {
						chapterAdapter.getSelectedOrders().clear();
					}
				}
				chapterAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载完成后弹出通知
	 * 
	 * @param picUrl
	 */
	private void showDownloadNotification(String picUrl, String chapterCounts) {
		// Needs chapterNumbers and the selected ids to be non-empty, since the first entry of each
		// is read below.
		NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence tickerText = "《" + bookName + "》";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.app_icon,
				tickerText, when);
		Context applicationContext = DownLoad_Act.this.getApplicationContext();
		CharSequence contentTitle = "《" + bookName + "》";
		CharSequence contentText = "";
		// One selected chapter gives a single number; otherwise the first and last entries of
		// chapterNumbers give a range such as 3-47.
		if (chapterAdapter.getSelectedIds().size() == 1) {
			contentText = "第" + String.valueOf(chapterNumbers.get(0)) + "章已经下载完成,点击阅读。";
		} else {
			contentText = "第" + String.valueOf(chapterNumbers.get(0)) + "-"
					+ String.valueOf(chapterNumbers.get(chapterNumbers.size() - 1))
					+ "章已经下载完成,点击阅读。";
		}
		Intent notificationIntent = new Intent(DownLoad_Act.this,
				NovelPager_Act.class);
		String filePath = picUrl;
		notificationIntent.putExtra("filePath", filePath + "/");
		notificationIntent.putExtra("novelId", novelId);
		notificationIntent.putExtra("bookName", bookName);
		notificationIntent.putExtra("chapterCounts", chapterCounts);
		notificationIntent.putExtra("chapterId",
				String.valueOf(chapterAdapter.getSelectedIds().get(0)));
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj", novelInfo);
		notificationIntent.putExtras(bundle);
		notificationIntent.putExtra("cover", cover);
		notificationIntent.putExtra("authorname", authorName);
		notificationIntent.putExtra("novelintro", novelIntro);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent with its extras
		// replaced, and notify id 0 replaces any earlier download notification.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(applicationContext, contentTitle,
				contentText, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notiManager.notify(0, notification);

	}

	protected void startWorkerThread() {
		new Thread(new DownloadTaskRunnable(this)).start();
	}

	/**
	 * 显示提示信息
	 */
	public void showLoading() {
		// A new dialog is built on every call, and cancelling it runs DownloadCancelListener.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载章节");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new DownloadCancelListener(this));
	}

	public void dismissLoading() {
		// Skipped while the activity is finishing; nulling the field makes a second call do
		// nothing.
		if (loadingDialog != null && !isFinishing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// AppContext.itemCount and currentPage are shared, so they are zeroed on leaving; then all
		// three HTTP requests are cancelled.
		AppContext.itemCount = 0;
		AppContext.currentPage = 0;
		if (chapterListRequest != null) {
			chapterListRequest.cancel();
		}
		if (detailRequest != null) {
			detailRequest.cancel();
		}
		if (downloadRequest != null) {
			downloadRequest.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are told apart by resultCode, not requestCode. Login reloads the list with the
		// stored uid. Download either restarts in mode 1 or resets with type 2, depending on
		// isNeedDownload. Buy passes isBuyAction (default 0) to resetSelection.
		if (resultCode == REQUEST_LOGIN) {
			AppContext.itemCount = 0;
			priceButton.setText("需要" + AppContext.itemCount + "新华币");
			loadChapterList(Integer.valueOf(chapterCounts));
		} else {
			if (resultCode == REQUEST_DOWNLOAD) {
				boolean reDownload = data.getExtras().getBoolean(
						"isNeedDownload", false);
				if (reDownload) {
					chapterNumbers = chapterAdapter.getOrdersForIds();
					startBatchDownload(1);
				} else {
					resetSelection(2);
				}

			} else {
				if (resultCode == REQUEST_BUY) {
					int flag = data.getExtras().getInt("isBuyAction", 0);
					resetSelection(flag);
				}
			}
		}
	}

	/**
	 * 请求一页章节的内容
	 */
	private void loadChapterPage(int flag, int buyType) {
		// flag is the page number. Each id in that page is matched against chapterItems to copy
		// its cid into a fresh ChapterInfo, and an id with no match still adds an object with no
		// cid copied.
		ArrayList<Integer> dd = chapterPages.get(flag);
		downloadItems.clear();
		for (int j = 0; j < dd.size(); j++) {
			ChapterInfo cp = new ChapterInfo();
			for (ChapterInfo chapter : chapterItems) {
				if (dd.get(j).equals(chapter.getChapterId())) {
					cp.setCid(chapter.getCid());
					break;
				}
			}
			downloadItems.add(cp);
		}
		downloadInfoText.setVisibility(View.VISIBLE);
		// The label uses the whole selection's chapterNumbers, not this page's ids, so every page
		// of a batch shows the same range.
		if (dd.size() == 1) {
			downloadInfoText.setText("" + String.valueOf(chapterNumbers.get(0)));
		} else {
			downloadInfoText.setText(String.valueOf(chapterNumbers.get(0)) + "-"
					+ String.valueOf(chapterNumbers.get(chapterNumbers.size() - 1)));
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < downloadItems.size(); i++) {
			sb.append(downloadItems.get(i).getCid() + ",");
		}
		// 去掉最后一个逗号
		sb.substring(0, sb.lastIndexOf(","));
		// Removes the trailing comma, so cids 11 and 12 go from "11,12," to "11,12"; a page is
		// never empty, since paginateChapters stores only non-empty lists.
		sb.deleteCharAt(sb.length() - 1);
		HttpUtils requester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("cid_list", sb.toString());
		// Each page overwrites downloadRequest, so onDestroy cancels only the latest page; the
		// callback is given the page number and mode.
		downloadRequest = requester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().chapterContentUrl, params,
				new DownloadChapterContentCallback(this, flag, buyType));
	}

	final void onPageDownloaded(int flag, int buyType, int isDownLoad) {
		// With 3 pages, finishing page 1 requests page 2 and page 2 requests page 3; after page 3
		// the check 4 <= 3 fails and the batch ends.
		if ((flag + 1) <= chapterPages.size()) {
			loadChapterPage((flag + 1), buyType);
		} else {
			downloadProcessLayout.setVisibility(View.GONE);
			downloadInfoText.setVisibility(View.GONE);
			ToastUtil.show(this,
					getResources().getString(R.string.download_succ), 0);
			// The notification and the reader open only when isDownLoad is 1; resetSelection still
			// runs afterwards even though openReader has already called finish.
			if (isDownLoad == 1) {
				String picUrl = StorageManager.getInstance().getDownloadDir()
						+ "novelcache/" + novelId;
				showDownloadNotification(picUrl, chapterCounts);
				// 打开小说页面
				openReader();
			}
			resetSelection(buyType);
		}
	}

	/**
	 * Builds the same extras as the notification, opening the reader at the first selected
	 * chapter, then finishes so that back does not return here.
	 */
	private void openReader() {
		String picUrl = StorageManager.getInstance().getDownloadDir()
				+ "novelcache/" + novelId;
		Intent notificationIntent = new Intent(DownLoad_Act.this,
				NovelPager_Act.class);
		String filePath = picUrl;
		notificationIntent.putExtra("filePath", filePath + "/");
		notificationIntent.putExtra("novelId", novelId);
		notificationIntent.putExtra("bookName", bookName);
		notificationIntent.putExtra("chapterCounts", chapterCounts);
		notificationIntent.putExtra("chapterId",
				String.valueOf(chapterAdapter.getSelectedIds().get(0)));
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj", novelInfo);
		notificationIntent.putExtras(bundle);
		notificationIntent.putExtra("cover", cover);
		notificationIntent.putExtra("authorname", authorName);
		notificationIntent.putExtra("novelintro", novelIntro);
		startActivity(notificationIntent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		finish();
	}
}
