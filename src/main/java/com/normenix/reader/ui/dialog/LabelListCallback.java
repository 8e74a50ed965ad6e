/*
 * Handles the tag-list reply. On code "0" it splits the comma-separated "list" into dialog.labels,
 * creates a fresh labelViews, then builds and preselects the views. An HTTP failure and unparsable
 * JSON show the same toast. A non-zero code or an empty list changes nothing.
 */
package com.normenix.reader.ui.dialog;

import java.util.LinkedList;

import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LabelListCallback extends RequestCallBack<String> {
	final LabelChoiceDialog dialog;

	LabelListCallback(LabelChoiceDialog labelchoicedialog) {
		super();
		dialog = labelchoicedialog;
	}

	@Override
	public void onFailure(HttpException httpexception, String s) {
		ToastUtil.show(dialog.context, "获取数据失败", Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseinfo) {
		try {
			JSONObject jsonobject = new JSONObject(responseinfo.result);

			if ("0".equals(jsonobject.getString("code"))) {
				String labels = jsonobject.getString("list");
				if (!"".equals(labels)) {
					String labelGroup[] = labels.split(",");
					for (int i = 0; i < labelGroup.length; i++) {
						dialog.labels.add(labelGroup[i]);
					}
					// Must exist before addLabelViews, which appends to it.
					dialog.labelViews = new LinkedList<TextView>();
					dialog.addLabelViews();
					dialog.selectInitialLabels();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(dialog.context, "获取数据失败", Toast.LENGTH_SHORT);
		}
	}
}
