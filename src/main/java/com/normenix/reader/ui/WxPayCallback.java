/*
 * Turns the server's prepay reply into a WeChat PayReq. On code "0" it copies the reply fields and
 * a fresh timestamp into a SearchResult for PaySignUtil.sign and registers the app id. It sends
 * the request if WeChat reports a high enough API level, and otherwise shows a toast. The loading
 * indicator is dismissed after success or failure.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.SearchResult;
import com.normenix.reader.util.PaySignUtil;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 直接跳转到微信的SDK来进行支付
class WxPayCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Recharge_Amount_Choice_Act activity;

	WxPayCallback(Recharge_Amount_Choice_Act act) {
		this.activity = act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> t) {
		try {
			JSONObject jsonObject = new JSONObject(t.result);
			String code = jsonObject.getString("code");
			if (code.equals("0")) {
				// SearchResult is used here only as the container for the signing input; each
				// setter holds the pay field on its line, e.g. setAuthor holds prepay_id.
				SearchResult pa = new SearchResult();
				// Seconds, e.g. 123456789 ms becomes "123456". The same string goes into both the
				// signed data and the request, so the two must not be computed separately.
				String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
				pa.setBookId(jsonObject.getString("appid"));
				pa.setCoverUrl(jsonObject.getString("nonce_str"));
				// Matches packageValue below, so the signed value and the sent value agree.
				pa.setCategory("Sign=WXPay");
				pa.setBookName(jsonObject.getString("mch_id"));
				pa.setAuthor(jsonObject.getString("prepay_id"));
				pa.setIntro(timestamp);
				pa.setLatestChapter(jsonObject.getString("wx_key"));
				
				String appId = jsonObject.getString("appid"); // 微信开放平台审核通过的应用APPID
				String outTradeNo = jsonObject.getString("prepay_id");
				String noSt = jsonObject.getString("nonce_str"); // 随机字符串，请保持和生成签名的随机字符串一致；
				String partnerId = jsonObject.getString("mch_id"); // 微信支付分配的商户号
				String sign = PaySignUtil.sign(pa);

				// Stores the prepay id in the shared outTradeNo field, which the Alipay callbacks
				// also write.
				activity.outTradeNo = outTradeNo;
				// Each successful reply replaces any earlier API object on the activity.
				activity.wxApi = WXAPIFactory.createWXAPI(activity, appId);

				// 将应用的appId注册到微信
				activity.wxApi.registerApp(appId);
				// The request is sent only when the reported support level reaches this fixed
				// minimum; otherwise the toast below is shown.
				boolean isPaySupported = activity.wxApi.getWXAppSupportAPI() >= 570425345;
				if (isPaySupported) {
					PayReq request = new PayReq();
					request.appId = appId;
					request.partnerId = partnerId;
					request.prepayId= outTradeNo;
					request.nonceStr= noSt;
					request.timeStamp= timestamp;
					request.packageValue = "Sign=WXPay";
					request.sign= sign;
					activity.wxApi.sendReq(request);
				} else {
					ToastUtil.show(activity, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff01",Toast.LENGTH_SHORT);
				}
			} else {
				// Apart from the maxCount warning, failure codes end with only the loader being
				// dismissed.
				if (AppContext.maxCount.equals(code)) {
					ToastUtil.show(activity, activity.getResources().getString(R.string.account_abnormal),
							Toast.LENGTH_SHORT);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoading();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException t, String strMsg) {
		activity.dismissLoading();
	}
}
