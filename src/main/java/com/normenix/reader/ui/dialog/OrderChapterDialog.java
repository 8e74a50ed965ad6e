/*
 * Prompts for a recharge before a chapter is ordered. OK opens Recharge_Act with the forward
 * transition, and any click then dismisses the dialog. It uses its own layout but the same button
 * ids and click flow as the low-balance dialog.
 */
package com.normenix.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normenix.reader.R;
import com.normenix.reader.ui.Recharge_Act;

public class OrderChapterDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Button okButton, cancelButton;
	private Activity activity;

	public OrderChapterDialog(Context context, int theme) {
		super(context, theme);
		// Cast once here, because the activity is needed for startActivity and
		// overridePendingTransition. A non-Activity context fails at construction.
		this.activity = (Activity) context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_chapter_dialog_layout);
		initViews();
	}

	private void initViews(){
		this.okButton = (Button) this.findViewById(R.id.ok_btn);
		this.cancelButton = (Button) this.findViewById(R.id.cancle_btn);
		
		this.okButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ok_btn:
			Intent it = new Intent(activity, Recharge_Act.class);
   		 	activity.startActivity(it);
   		 	activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		default:
			break;
		}
		
		this.dismiss();
		
	}
}
