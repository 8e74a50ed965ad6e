/*
 * Signs a WeChat payment request from six fields carried in a SearchResult. Each getter is mapped
 * to its payment parameter name, the list is handed to SignUtils.sign, and its result is returned
 * unchanged.
 */
package com.normenix.reader.util;

import com.normenix.reader.ui.bean.SearchResult;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能：微信支付请求的签名。WxPayCallback把各参数放在SearchResult里传来：
 * bookId为appid，coverUrl为noncestr，category为package，bookName为partnerid，
 * author为prepayid，intro为timestamp
 */
public class PaySignUtil {

	/** 参数按名称的字典序排好，交给SignUtils签名 */
	public static String sign(SearchResult pa) {
		// The pairs are added already in ascending name order, appid through timestamp. Reordering
		// these lines changes the order in which SignUtils receives them.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", pa.getBookId()));
		params.add(new BasicNameValuePair("noncestr", pa.getCoverUrl()));
		params.add(new BasicNameValuePair("package", pa.getCategory()));
		params.add(new BasicNameValuePair("partnerid", pa.getBookName()));
		params.add(new BasicNameValuePair("prepayid", pa.getAuthor()));
		params.add(new BasicNameValuePair("timestamp", pa.getIntro()));
		return SignUtils.sign(params);
	}
}
