/*
 * Holds the fields of one WeChat payment request as strings. WechatPayHandler.parseOrder fills it
 * from a payData string, and sendPay copies its values into a PayReq. It implements Serializable
 * so it can be stored or passed as serialized data.
 */
package com.solrino.kilanovel.thirdplatform.wxpay;

import java.io.Serializable;

/**
 * 微信支付订单
 *
 */
public class WechatPayOrder implements Serializable {

    /**
     * A fixed ID lets objects serialized earlier still be read back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4934595622446107301L;

    private String appid; //appid
    private String noncestr;  //随机串
    /**
     * Named wechatPackage because "package" is a Java keyword; it holds the value of the "package"
     * key from payData.
     */
    private String wechatPackage; //package
    private String partnerid; //partnerid
    private String prepayid; //prepayid
    private String sign; //sign
    private String timestamp; //时间戳
    /**
     * Not parsed from payData; parseOrder fills it with a fixed marker string.
     */
    private String extData; //自定义参数

    public String getAppid(){
        return appid;
    }

    public void setAppid(String appid){
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getWechatPackage() {
       return wechatPackage;
    }

    public void setWechatPackage(String wechatPackage) {
          this.wechatPackage = wechatPackage;
    }

    public String getPartnerid(){
        return partnerid;
    }

    public void setPartnerid(String partnerid){
        this.partnerid = partnerid;
    }

    public String getPrepayid(){
        return prepayid;
    }

    public void setPrepayid(String prepayid){
        this.prepayid = prepayid;
    }

    public String getSign(){
        return sign;
    }

    public void setSign(String sign){
        this.sign = sign;
    }

    public String getTimestamp(){
        return timestamp;
    }

    public void setTimestamp(String timestamp){
        this.timestamp = timestamp;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    @Override
    public String toString() {
        // The output includes every field, sign and nonce among them.
        return "WechatPayOrder{" +
                "appid='" + appid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", wechatPackage='" + wechatPackage + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", extData='" + extData + '\'' +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
