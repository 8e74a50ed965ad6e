package com.normenix.reader.ui;

// 不处理返回结果的请求回调
class AmountChoiceNoopCallback extends com.a.b.e.a.d<String> {
	final Recharge_Amount_Choice_Act activity;

	AmountChoiceNoopCallback(Recharge_Amount_Choice_Act act) {
		this.activity = act;
	}

	@Override
	public void a(com.a.b.e.f<String> t) {
	}

	@Override
	public void a(com.a.b.d.c_2 t, String strMsg) {
	}
}
