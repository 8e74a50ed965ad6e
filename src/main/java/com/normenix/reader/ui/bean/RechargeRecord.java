package com.normenix.reader.ui.bean;

/**
 * One recharge of the user. The field names are the keys of the server's records, since
 * Recharge_Record_Act reads the list through JsonUtil; the list shows paytype as the way and
 * rechargetime as the time.
 */
public class RechargeRecord {

    private String fee;
    private String paytype;
    private String rechargetime;
    private String tradeno;

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee() {
        return fee;
    }

    public void setPayType(String payType) {
        paytype = payType;
    }

    public String getWay() {
        return paytype;
    }

    public void setRechargeTime(String rechargeTime) {
        rechargetime = rechargeTime;
    }

    public String getTime() {
        return rechargetime;
    }

    public void setTradeNo(String tradeNo) {
        tradeno = tradeNo;
    }
}
