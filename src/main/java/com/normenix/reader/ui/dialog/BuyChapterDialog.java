/*
 * Shows a purchase confirmation for chapters of one book and, on confirm, fires several
 * independent xUtils POST requests: an auto-renew toggle, one purchase per chapter id, and one
 * download request. Each request has its own callback class, and these read the dialog's
 * package-visible fields (context, novelId, chapters, resultListener). ChapterDownloadCallback
 * later calls showDownloadNotification, openChapterReader and dismissProgress. None of these
 * requests waits for another, so the download may be answered before the purchases are. Both the
 * reader intent and the notification read the first chapter id, so chapterIds must be non-empty by
 * then.
 */
package com.normenix.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.NovelPager_Act;
import com.normenix.reader.ui.User_Login_Act;
import com.normenix.reader.ui.bean.BookDetail;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyChapterDialog extends Dialog implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private CheckBox downloadCheckBox;
	private CheckBox autoBuyCheckBox;
	private TextView titleView, orderView, originalPriceView, priceView,
			priceTitleView;
	private Button cancelButton, okButton;
	private LoadingDialog progressDialog;
	Context context;
	String novelId;
	private String bookName, priceText, originalPrice,
			chapterCounts;
	/**
	 * ChapterDownloadCallback iterates this list to decide which returned chapters are written to
	 * disk, and cancel clears it. Nothing in this class adds to it.
	 */
	List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
	/**
	 * These are the ids sent for purchase. The first one also sets the chapter the reader opens
	 * on.
	 */
	private List<Integer> chapterIds = new ArrayList<Integer>();
	/**
	 * Used only to build the ordered-content text in onCreate.
	 */
	private List<Integer> orderChapterIds = new ArrayList<Integer>();
	private BookDetail novelObj;
	/**
	 * Holds "1" or "0", mirroring the auto-buy checkbox, and picks which auto-renew endpoint a
	 * confirm calls. It starts at "0", so an untouched checkbox sends the disable request.
	 */
	private String autoBuyFlag = "0";

	/**
	 * ChapterDownloadCallback reports 1 to this listener after a successful download and 0 on
	 * failure.
	 */
	DownloadResultListener resultListener;

	/**
	 * Only stores the arguments; views exist only after onCreate. The lists are kept by reference,
	 * so later changes the caller makes to them are seen here.
	 */
	public BuyChapterDialog(Context context, int theme, String bookName,
			String novelId, String chapterCounts, BookDetail novelObj,
			List<Integer> orderChapterIds, List<Integer> chapterIds,
			String originalPrice, DownloadResultListener resultListener) {
		super(context, theme);
		this.context = context;
		this.bookName = bookName;
		this.novelId = novelId;
		this.chapterCounts = chapterCounts;
		this.novelObj = novelObj;
		this.orderChapterIds = orderChapterIds;
		this.chapterIds = chapterIds;
		this.resultListener = resultListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_buy_dialog_layout);
		initViews();
		// For ids [3, 7] the buffer becomes "3,7,", and removing the last character shows
		// "第[3,7]章". The size check matters because deleteCharAt on an empty buffer would throw.
		if (orderChapterIds.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < orderChapterIds.size(); i++) {
				System.out.println(orderChapterIds.get(i));
				buffer.append(String.valueOf(orderChapterIds.get(i)) + ",");
			}
			String str = buffer.substring(0, buffer.lastIndexOf(","));
			buffer.deleteCharAt(buffer.length() - 1);
			orderView.setText("订购内容: 第[" + buffer.toString() + "]章");
		}

	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.cancle_bt);
		okButton = (Button) findViewById(R.id.ok_bt);
		titleView = (TextView) findViewById(R.id.title_tv);
		orderView = (TextView) findViewById(R.id.order_tv);
		priceView = (TextView) findViewById(R.id.price_tv);
		originalPriceView = (TextView) findViewById(R.id.orgin_price_tv);
		priceTitleView = (TextView) findViewById(R.id.price_title_tv);
		downloadCheckBox = (CheckBox) findViewById(R.id.download_cb);
		autoBuyCheckBox = (CheckBox) findViewById(R.id.auto_buy_cb);

		priceTitleView.setText("价        格: ");
		// The strike-through flag crosses out the original price. Anti-aliasing is OR-ed in
		// because setFlags replaces every paint flag.
		originalPriceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		titleView.setText("小说标题: " + bookName);
		// The crossed-out price comes from the shared AppContext.currentPage when it is above
		// zero, otherwise from originalPrice, and falls back to 0 when that is null.
		if (AppContext.currentPage > 0) {
			originalPriceView.setText(AppContext.currentPage + "新华币");
		} else {
			if (originalPrice != null) {
				originalPriceView.setText(originalPrice + "新华币");
			} else {
				originalPriceView.setText("0新华币");
			}
		}
		// The current price prefers AppContext.itemCount when it is positive, otherwise priceText.
		if (AppContext.itemCount > 0) {
			priceView.setText(AppContext.itemCount + "新华币");
		} else {
			priceView.setText(priceText + "新华币");
		}

		okButton = (Button) findViewById(R.id.ok_bt);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		autoBuyCheckBox.setOnCheckedChangeListener(this);
		downloadCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			// Network type 0 counts as offline: only a toast is shown and no request is sent.
			if (NetworkHelper.getNetworkType(context) == 0) {
				ToastUtil.show(context,
						context.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT);
			} else {
				// A null uid fails the second test, because "".equals(null) is false and the first
				// test alone would let it through. A missing uid leads to the login screen.
				if (!"".equals(AppContext.getString("uid"))
						&& AppContext.getString("uid") != null) {
					// AppContext.currentPage is compared with the stored "money" balance as
					// integers. For example, 30 against "25" opens the recharge dialog. A missing
					// or non-numeric balance makes Integer.valueOf throw NumberFormatException.
					if (Integer.valueOf(AppContext.currentPage).intValue() <= Integer
							.valueOf(
									AppContext.getString("money"))
							.intValue()) {
						// The auto-renew request goes out on every confirm, enabling or disabling
						// according to the checkbox.
						if (autoBuyFlag.equals("1")) {
							enableAutoRenew();
						} else if (autoBuyFlag.equals("0")) {
							disableAutoRenew();
						}
						// Each chapter id gets its own purchase request, followed by one download
						// request. All are asynchronous and their completion order is not
						// controlled.
						for (int i = 0; i < chapterIds.size(); i++) {
							buyChapter(String.valueOf(chapterIds.get(i)));
						}
						buyChapters();
					} else {
						RechargeDialog rechargeDialog = new RechargeDialog(context, R.style.Dialog,
								"您的新华币不够购买所选章节");
						// The content view is set before show() so the recharge dialog appears
						// with that layout.
						rechargeDialog.setContentView(R.layout.dialog_delete_bookmark);
						rechargeDialog.show();
					}

				} else {
					gotoLogin();
				}

			}
			break;
		case R.id.cancle_bt:
			dismiss();
			// Clearing here means a later download reply writes no chapter files.
			if (chapters != null) {
				chapters.clear();
			}
			break;
		}
	}

	private void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(context, User_Login_Act.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * Posts uid, app_uid and one chapter_id. SingleChapterBuyCallback reacts only to an
	 * account-abnormal code.
	 */
	private void buyChapter(String chapterId) {
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("chapter_id", chapterId);
		httpRequester
				.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().buyChapterUrl,
						params, new SingleChapterBuyCallback(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.download_cb:
			if (downloadCheckBox.isChecked()) {
			}
			break;
		case R.id.auto_buy_cb:
			// Keeps autoBuyFlag in step with the checkbox so onClick can choose the endpoint.
			if (autoBuyCheckBox.isChecked()) {
				autoBuyFlag = "1";
			} else {
				autoBuyFlag = "0";
			}
			break;
		}
	}

	/**
	 * Sends the same uid, app_uid and bid fields as disableAutoRenew. Only the URL and the
	 * callback differ.
	 */
	private void enableAutoRenew() {
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("bid", this.novelId);
		httpRequester
				.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().autoBuyOpenUrl,
						params, new AutoRenewEnableCallback(this));
	}

	private void disableAutoRenew() {
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("bid", this.novelId);
		httpRequester
				.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().autoBuyCloseUrl,
						params, new AutoRenewDisableCallback(this));
	}

	private void buyChapters() {
		// The loading dialog is shown first and cannot be cancelled. ChapterDownloadCallback
		// dismisses it on success, failure and parse error. With an empty chapterIds, cid_list
		// stays null.
		showProgress();
		// Only the first selected chapter id is sent as cid_list.
		String cid_list = null;
		int size = chapterIds.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				cid_list = String.valueOf(chapterIds.get(0));
			}
		}
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("bid", novelId);
		params.addBodyParameter("cid_list", cid_list);

		httpRequester
				.send(HttpRequest.HttpMethod.POST, AppConfig.getInstance().downloadChaptersUrl,
						params, new ChapterDownloadCallback(this));
	}

	/**
	 * Opens the reader on the first chapter id, passing the cache directory path with a trailing
	 * slash and the book object as a Serializable extra. It also sets isLocalFile to true and
	 * stores that chapter id under the book name key. An empty chapterIds throws
	 * IndexOutOfBoundsException at get(0).
	 */
	final void openChapterReader() {
		String saveFileDir = StorageManager.getInstance().getDownloadDir()
				+ "novelcache/" + novelId;
		Intent intent = new Intent(context, NovelPager_Act.class);
		intent.putExtra("filePath", saveFileDir + "/");
		intent.putExtra("novelId", novelId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("chapterCounts", chapterCounts);
		intent.putExtra("chapterId", String.valueOf(chapterIds.get(0)));
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj", novelObj);
		intent.putExtras(bundle);
		AppContext.putBoolean("isLocalFile", true);
		AppContext.putInt(bookName, chapterIds.get(0));
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	/**
	 * Each call creates a new loading dialog and overwrites the previous reference.
	 */
	public void showProgress() {
		progressDialog = new LoadingDialog(context, R.style.Dialog,
				"正在下载购买章节···");
		progressDialog.show();
		progressDialog.setCancelable(false);
	}

	/**
	 * Nulling the field makes repeated calls harmless.
	 */
	protected void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Dismisses this dialog first, then posts a notification whose tap opens the same reader
	 * intent as openChapterReader.
	 */
	final void showDownloadNotification() {
		dismiss();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String tickerText = "《" + bookName + "》";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.app_icon,
				tickerText, when);
		String contentTitle = "《" + bookName + "》";
		String contentText = "所选章节已经下载完成,点击阅读。";
		String saveFileDir = StorageManager.getInstance().getDownloadDir()
				+ "novelcache/" + novelId;
		Intent notificationIntent = new Intent(context, NovelPager_Act.class);
		notificationIntent.putExtra("filePath", saveFileDir + "/");
		notificationIntent.putExtra("novelId", novelId);
		notificationIntent.putExtra("bookName", bookName);
		notificationIntent.putExtra("chapterCounts", chapterCounts);
		notificationIntent.putExtra("chapterId", String.valueOf(chapterIds.get(0)));
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj", novelObj);
		notificationIntent.putExtras(bundle);
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentItent);
		// Auto-cancel removes the notification when tapped. Id 0 means each new download
		// notification replaces the previous one.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		manager.notify(0, notification);
	}

	/**
	 * Receives 1 for a completed download and 0 for a failed one.
	 */
	public interface DownloadResultListener {
		void onResult(int result);
	}

}
