/*
 * Welfare page that loads its layout, keeps the detail image view and posts a request to the
 * welfare URL. The request's callback receives this activity, and the screen finishes itself as
 * soon as it is stopped.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;

public class Welfare_Page_Act extends MainBaseActivity{
	ImageView welfareImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare__page_);
		welfareImage = (ImageView) findViewById(R.id.welfare_detail_iv);
		requestWelfarePic();
	}
	private void requestWelfarePic() {
		HttpUtils request = new HttpUtils();
		// Sent without body parameters; the WelfarePicCallback built with this activity handles
		// the response.
		request.send(HttpMethod.POST,AppConfig.getInstance().welfareUrl,new WelfarePicCallback(this));
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The page closes once it is hidden; the system then destroys it once.
		this.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}
}
