/*
 * Shows the user's recharge records as a paged list, with pull-to-refresh, load-more, and an
 * empty-state layout for a first load that returns nothing. loadRecords posts the uid, the current
 * offset and a page size of 10, and moves offset forward by the number of records received. The
 * static pageFlag tells the callback whether a result is a first load (PAGE_FIRST) or a refresh or
 * further page (PAGE_REFRESH). onLoadFinished resets it and stops the spinners. Pull-to-refresh
 * resets offset and the adapter so the reply builds a new adapter, while load-more appends to the
 * current one. The recharge button opens Recharge_Act.
 */
package com.normenix.reader.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.RechargeRecordAdapter;
import com.normenix.reader.ui.bean.RechargeRecord;
import com.normenix.reader.ui.bean.ResultMsg;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.JsonUtil;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;

/**充值记录页面**/
public class Recharge_Record_Act extends MainBaseActivity{
    private SwipeRefreshLayout swipeRefresh;//下拉布局
	XHRefreshRecyclerView recordList;//充值记录列表
	private Button rechargeButton;//充值按钮
	public final static int PAGE_FIRST=0;
	public final static int PAGE_REFRESH=1;
	/**
	 * Static, so the value is shared by every instance of this screen. Each completed load or
	 * server error sets it back to PAGE_FIRST.
	 */
	public static int pageFlag=PAGE_FIRST;
	LoadingDialog loadingDialog;
	HttpHandler<String> recordRequest;
    LinearLayout recordLayout;//充值记录布局
    LinearLayout emptyLayout;//无充值记录布局
	String userId;
	RechargeRecordAdapter recordAdapter;
	ArrayList<RechargeRecord> records=new ArrayList<RechargeRecord>();
	/**
	 * Number of records already shown, sent as the server offset. For example, after two full
	 * pages it is 20, and the next load-more asks from 20.
	 */
	int offset=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_record_layout);
		initPage();
		initRecordViews();
		userId=AppContext.getString("uid");
		// The first load runs only with a network connection and a stored uid. Otherwise a toast
		// is shown and the list stays as laid out.
		if(isNetworkConnected()){
			if(!"".equals(userId)&&userId!=null){
			loadRecords(true);
			}else{
				ToastUtil.show(this, getResources().getString(R.string.login_toast), Toast.LENGTH_SHORT);
			}
		}else{
			ToastUtil.show(this, R.string.network_error, Toast.LENGTH_SHORT);
			}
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
	final void loadRecords(final boolean isFirst){
		// A new dialog is created on every call and replaces the field. dismissLoading closes only
		// the dialog held in the field.
		loadingDialog=new LoadingDialog(this, R.style.Dialog, "正在加载中");
		loadingDialog.show();
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		HttpUtils httpRequester=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", userId);
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("offset", String.valueOf(offset));
		params.addBodyParameter("page_size", "10");
		recordRequest=httpRequester.send(HttpMethod.POST, AppConfig.getInstance().rechargeRecordUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoading();
                // isFirst, not pageFlag, chooses which spinners to stop on failure. For
                // PAGE_FIRST, handleLoadResult stops nothing.
                onLoadFinished(isFirst?PAGE_FIRST:PAGE_REFRESH);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String content=com.normenix.reader.util.StringUtil.decodeString(arg0.result);
				ResultMsg resultMsg=JsonUtil.fromJson(content,ResultMsg.class);
				if(resultMsg!=null){
					if(resultMsg.isSuccess()){
						// records holds only the page just received, not the whole list.
						records=JsonUtil.fromJsonList(resultMsg.getData().toString(), RechargeRecord.class);
						if(records==null||records.size()==0){
                            dismissLoading();
							// An empty first page shows the empty layout. An empty later page just
							// stops the spinners and leaves offset unchanged.
							if(pageFlag==PAGE_FIRST){
								recordLayout.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							}else{
								onLoadFinished(PAGE_REFRESH);
							}
						}else{
							// In the first-page case offset grows from its current value by the
							// page size. For example, 0 plus 10 records gives 10.
							if(pageFlag==PAGE_FIRST){
                                dismissLoading();
								recordLayout.setVisibility(View.VISIBLE);
								emptyLayout.setVisibility(View.GONE);
								if(records!=null&&records.size()>0)
								{
									offset=offset+records.size();
								}
								recordAdapter=new RechargeRecordAdapter((Activity)Recharge_Record_Act.this, records);
								recordList.setAdapter(recordAdapter);
							}else{
								if(records!=null&&records.size()>0)
								{
									offset=offset+records.size();
								}
								// The adapter is null after a pull-to-refresh, because onRefresh
								// clears it. The fresh page then replaces the list's adapter;
								// otherwise, during load-more, the page is appended.
								if(recordAdapter==null){
									recordLayout.setVisibility(View.VISIBLE);
									emptyLayout.setVisibility(View.GONE);
									recordAdapter=new RechargeRecordAdapter((Activity)Recharge_Record_Act.this, records);
									recordList.setAdapter(recordAdapter);
								}else{
									recordAdapter.append(records);
								}
                                onLoadFinished(PAGE_REFRESH);
                            }
						}
					}else{
						// A server-side error resets pageFlag here and stops both spinners
						// directly instead of going through onLoadFinished.
						pageFlag=PAGE_FIRST;
                        dismissLoading();
						Toast.makeText(Recharge_Record_Act.this, resultMsg.getErrorMessage(), Toast.LENGTH_SHORT).show();
						try {
							if(recordList!=null){//取消对挂起布局的刷新
								recordList.finishLoadMore();
							}
							if(swipeRefresh!=null){
								swipeRefresh.setRefreshing(false);
								swipeRefresh.setEnabled(true);
							}
						} catch (Exception e) {
						}
					}
				}else{
					// A response that does not parse into ResultMsg is handled like a network
					// failure.
					dismissLoading();
					onLoadFinished(isFirst?PAGE_FIRST:PAGE_REFRESH);
				}
			}
		});
	}
	final void dismissLoading() {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
	}
	private void initRecordViews() {
		recordLayout=(LinearLayout) findViewById(R.id.recharge_record_ll);
		emptyLayout=(LinearLayout) findViewById(R.id.no_rocord_ll);
		rechargeButton=(Button) findViewById(R.id.recharge_btn);
		rechargeButton.setOnClickListener(this);
		recordList=(XHRefreshRecyclerView) findViewById(R.id.recharge_listview);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.recharge_swiperefreshlayout);
		swipeRefresh.setColorScheme(R.color.button_color, R.color.button_color,R.color.button_color, R.color.button_color);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Swiping stays disabled until handleLoadResult or the error path enables it
				// again.
				swipeRefresh.setRefreshing(true);
				// 禁止同时刷新
				swipeRefresh.setEnabled(false);
				pageFlag=PAGE_REFRESH;
				// 从第一页重新加载，新的适配器取代旧的记录
				offset=0;
				recordAdapter=null;
				loadRecords(false);
			}
		});
		recordList.setInterface(new XHRefreshRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // offset is left as it is, so the server returns the page after the records
                // already shown.
                pageFlag = PAGE_REFRESH;
                loadRecords(false);
            }

            @Override
            public void onScrollStateChanged(int scrollState) {
            }

        });
	}
    /**
     * pageFlag is reset first. The pageflag argument, captured by the caller, decides which
     * spinners are stopped.
     */
    protected void onLoadFinished(int pageflag) {
        pageFlag=PAGE_FIRST;
        handleLoadResult(pageflag);
    }
    /**处理上拉加载，下拉刷新加载结果**/
    private void handleLoadResult(int pageflag){
        // PAGE_REFRESH stops both the swipe spinner and the load-more footer. PAGE_FIRST has no
        // spinner to stop.
        switch (pageflag) {
            case PAGE_REFRESH:
                if(swipeRefresh!=null){
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                }
                recordList.finishLoadMore();
                break;
            default:
                break;
        }
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_btn:
			Intent intent=new Intent();
			intent.setClass(Recharge_Record_Act.this, Recharge_Act.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		default:
			break;
		}
	}
	private void initPage() {
		initViews();		
		setTitleText("充值记录");
		setTopRightVisible(true);
		setTopRightVisible(true);
		setRightTitleVisible(true);
		setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Cancels the pending record request and closes the dialog before the activity is torn
		// down.
		if(recordRequest!=null){
			recordRequest.cancel();
		}
		dismissLoading();
		super.onDestroy();
	}
}
