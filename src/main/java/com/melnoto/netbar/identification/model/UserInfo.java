/*
 * Plain Serializable bean: fastjson fills it by calling the setters for the keys present in a JSON
 * object, and a whole instance reaches other screens through Java serialization. No method checks
 * or converts a value. Every field holds whatever was last set, and anything never set keeps its
 * Java default: null, or 0 for the ints.
 */
package com.melnoto.netbar.identification.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The account from /user/getUserInfo (parsed by fastjson) and the recognised ID card passed as the
 * "idcard" extra. The lower-case fields are the account, the upper-case ones the ID card OCR fields;
 * name and NAME are two properties.
 */
public class UserInfo implements Serializable {

    /**
     * Fixed so that a serialized instance still reads back after fields are added or removed.
     * Without an explicit value, the JVM derives one from the class shape, and any change to it
     * makes older serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String uid;
    private String tel;
    private String name;//真实姓名
    private String uname;//昵称
    private String sessionId;
    /**
     * getUserPhoto and setUserPhoto hand over the array itself, so bytes a caller changes after
     * either call change this object's photo too. The whole array is also written out when the
     * object is serialized.
     */
    private byte[] userPhoto;//头像
    private String userPhrase;//个性签名
    /**
     * Whole cents in an int, so 1250 is 12.50 yuan. Dividing by 100 needs a floating or decimal
     * type to keep the fraction.
     */
    private int balance;//余额，单位分
    private int score;//积分
    private int couponNum;//优惠券张数
    /**
     * Stays 0 when the response has no flag key, which counts as any value other than 1.
     */
    private int flag;//1 显示计费信息
    private String validDataBegin;//身份证有效期起
    private String validDataEnd;//身份证有效期止
    private String NUM;//身份证号
    private String NAME;//身份证姓名
    private String SEX;
    private String FOLK;//民族
    private String BIRTHDAY;
    private String ADDRESS;
    private String ISSUE;//签发机关
    /**
     * In the stated form each date is 10 characters and the two are joined by one '-', so a full
     * value is 21 characters long.
     */
    private String PERIOD;//有效期限 yyyy.MM.dd-yyyy.MM.dd

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public byte[] getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(byte[] userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserPhrase() {
        return userPhrase;
    }

    public void setUserPhrase(String userPhrase) {
        this.userPhrase = userPhrase;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getValidDataBegin() {
        return validDataBegin;
    }

    public void setValidDataBegin(String validDataBegin) {
        this.validDataBegin = validDataBegin;
    }

    public String getValidDataEnd() {
        return validDataEnd;
    }

    public void setValidDataEnd(String validDataEnd) {
        this.validDataEnd = validDataEnd;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    // Pinned, or fastjson's case-insensitive matching sends the key "NAME" to name.
    @JSONField(name = "NAME")
    public String getNAME() {
        return NAME;
    }

    @JSONField(name = "NAME")
    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getFOLK() {
        return FOLK;
    }

    public void setFOLK(String FOLK) {
        this.FOLK = FOLK;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String BIRTHDAY) {
        this.BIRTHDAY = BIRTHDAY;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getISSUE() {
        return ISSUE;
    }

    public void setISSUE(String ISSUE) {
        this.ISSUE = ISSUE;
    }

    public String getPERIOD() {
        return PERIOD;
    }

    public void setPERIOD(String PERIOD) {
        this.PERIOD = PERIOD;
    }
}
