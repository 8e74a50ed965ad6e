/*
 * Purchase confirmation for book chapters. onCreate reads the book, chapter and price details from
 * the launching intent's extras, and initViews fills the title, order and price labels from them
 * and from AppContext counters. The buy button posts the selected chapter ids to the buy URL when
 * the stored money covers the price; otherwise it shows a recharge dialog.
 * showDownloadNotification is not called inside this class; it finishes the screen and posts a
 * notification that opens NovelPager_Act with the book's details.
 */
package com.normenix.reader.ui;

import android.app.Activity;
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookDetail;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.ui.dialog.RechargeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VipBuyOrder_Act extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	protected static final String TAG = "VipBuyOrder_Act";
	String novelId, chapterCounts;
	private String bookName,orignPoint,isSub,point,chapterId,resultChapterId,extraValue;
	private Button buyButton, cancelButton;
	private boolean isFreeNovelFlag;
	private TextView orderTv,priceTitleTv,orginPriceTv,priceTv,titleTv;
	private CheckBox autoBuyCb,downloadCb;
	/**
	 * "1" when the isSub extra is "true" or the auto-buy box is checked, "0" otherwise.
	 */
	private String autoBuyFlag = "0";
	private boolean z = false;
	private LoadingDialog loadingDialog;
	private List<Integer> downloadList;
	private String sourceFrom = "1";
	private HttpHandler<String> requestHandle;
	private int[] arr;
	private BookDetail novel;
	private Intent intent;
	/**
	 * Replaced in onCreate by the "chapterIdList" extra; submitOrder reads it, so the launching
	 * intent must supply that list.
	 */
	List<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vip_buy);
		// getExtras() must be non-null, so the intent has to carry extras; any string key that is
		// absent yields null.
		bookName = getIntent().getExtras().getString("bookName");
		chapterId = getIntent().getExtras().getString("chapterId");
		orignPoint = getIntent().getExtras().getString("orignPoint");
		isSub = getIntent().getExtras().getString("isSub");
		point = getIntent().getExtras().getString("point");
		novelId = getIntent().getExtras().getString("novelId");
		chapterCounts = getIntent().getExtras().getString("chapterCounts");
		novel = (BookDetail) getIntent().getSerializableExtra("novelObj");
		arr = getIntent().getExtras().getIntArray("arr");
		downloadList = getIntent().getIntegerArrayListExtra("downloadList");
		sourceFrom = getIntent().getExtras().getString("sourceFrom");
		isFreeNovelFlag = getIntent().getExtras().getBoolean("isTheNovelFree", false);
		initViews();
		// Assigned after initViews, which never reads chapterList.
		chapterList = (List<ChapterInfo>) getIntent().getSerializableExtra("chapterIdList");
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

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.cancle_bt);
		buyButton = (Button) findViewById(R.id.ok_bt);
		titleTv =(TextView)findViewById(R.id.title_tv);
		orderTv =(TextView)findViewById(R.id.order_tv);
		priceTv =(TextView)findViewById(R.id.price_tv);
		orginPriceTv =(TextView)findViewById(R.id.orgin_price_tv);
		priceTitleTv =(TextView)findViewById(R.id.price_title_tv);
		downloadCb = (CheckBox)findViewById(R.id.download_cb);
		autoBuyCb = (CheckBox)findViewById(R.id.auto_buy_cb);
		priceTitleTv.setText("");
		// Strikes through the original price so it reads as the crossed-out figure beside the
		// current price.
		orginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
		titleTv.setText(""+bookName+"");
		
		if(isSub != null && "true".equals(isSub)){
			autoBuyCb.setChecked(true);
			autoBuyFlag = "1";
		}
		// A positive AppContext.currentPage takes precedence over the orignPoint extra; for
		// example, currentPage 30 shows "30" even when orignPoint is "50".
		if(AppContext.currentPage > 0 ){
			orginPriceTv.setText(AppContext.currentPage+"");
		}else if(orignPoint !=null){
			orginPriceTv.setText(orignPoint+"");
		}else{
			orginPriceTv.setText("");
		}
		// An array extra is shown in Arrays.toString form, for example "[3, 4]"; without one the
		// single chapterId is shown.
		if(arr!=null){
			orderTv.setText(""+Arrays.toString(arr)+"" );
		}else{
			orderTv.setText(""+chapterId+"" );
		}
		
		// A positive AppContext.itemCount likewise overrides the point extra.
		if(AppContext.itemCount > 0){
			priceTv.setText(AppContext.itemCount+"");
		}else{
			priceTv.setText(point+"");
		}
		// For a free novel the price label is hidden and the free label is shown in its place.
		if(isFreeNovelFlag){
			priceTv.setVisibility(View.GONE);
			TextView  freeNovelTv = (TextView)findViewById(R.id.free_novel_tv);
			freeNovelTv.setText("");
			freeNovelTv.setVisibility(View.VISIBLE);
			
		}
		buyButton = (Button) findViewById(R.id.ok_bt);
		cancelButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		autoBuyCb.setOnCheckedChangeListener(this);
		downloadCb.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancle_bt:
			finish();
			break;
		// The price compared is AppContext.currentPage against the stored "money" string parsed as
		// an int. Equal counts as affordable: 30 against 30 submits. Integer.valueOf throws
		// NumberFormatException if the stored money is missing or not a number.
		case R.id.ok_bt:
			// 检查购买费用并将点数与页面点数相比较
			if (Integer.valueOf(AppContext.currentPage).intValue() 
					<= Integer.valueOf(AppContext.getString("money")).intValue()) {
				//直接购买请求
				submitOrder();
			} else {
				RechargeDialog customBuilder = new RechargeDialog(this, R.style.Dialog,"您的书币不够购买所选章节");
				customBuilder.setContentView(R.layout.dialog_delete_bookmark);
				customBuilder.show();
			}
			break;
		}
	}
	protected void dismissLoadingDialog() {
		// Clearing the reference makes a repeat call a no-op.
		if (loadingDialog != null && ! this.isFinishing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.download_cb:
				if(downloadCb.isChecked()){
				}
			break;
		case R.id.auto_buy_cb:
			// Keeps autoBuyFlag in step with the checkbox.
			if(autoBuyCb.isChecked()){
				autoBuyFlag = "1";
			}else{
				autoBuyFlag = "0";
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * 提交所选章节的购买请求
	 */  private void submitOrder(){
		// Joins the chapter ids with commas; ids 12 and 13 build "12,13," and deleteCharAt trims
		// it to "12,13". chapterList must be non-empty, because with no ids lastIndexOf gives -1
		// and substring throws.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chapterList.size(); i++){
			sb.append(chapterList.get(i).getChapterId()+",");
		}
		sb.substring(0,sb.lastIndexOf(","));
		sb.deleteCharAt(sb.length()-1);
		 HttpUtils request = new HttpUtils();
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("",novelId); 
		 params.addBodyParameter("",sb.toString());
		 
		 // The callback is given this activity.
		 request.send(HttpMethod.POST,AppConfig.getInstance().buyChapterUrl,params,new NovelDownloadCallback(this));
	 }

	final void showDownloadNotification(String downloadedPath,String chapterCount) {
		// The activity is finished first, but its context is still used to build and post the
		// notification below.
		this.finish();
		NotificationManager notificationManager =
				(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		String contentText = "" + bookName + ""; 
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.app_icon,contentText, when);
		Context context = getApplicationContext();
		String contentTitle = "" + bookName + "";
		Intent intent = new Intent(VipBuyOrder_Act.this,NovelPager_Act.class);
		// A slash is appended, so the reader receives the download path as a directory.
		intent.putExtra("filePath", downloadedPath + "/");
		intent.putExtra("novelId", novelId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("chapterCounts", chapterCount);
		intent.putExtra("chapterId", resultChapterId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj", novel);
		intent.putExtras(bundle);
		// Request code 0 with FLAG_UPDATE_CURRENT, together with notification id 0, means a later
		// download replaces both the earlier notification and its pending intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(VipBuyOrder_Act.this,0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context,contentTitle,"所选章节已经下载完成,点击阅读。",contentIntent);
		// Tapping the notification removes it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		final int HELLO_ID = 0;
		notificationManager.notify(HELLO_ID,notification);
	} 
	 @Override
	 protected void onDestroy() {
		super.onDestroy();
		if (requestHandle != null){
			requestHandle.cancel();
		}
	 }
}
