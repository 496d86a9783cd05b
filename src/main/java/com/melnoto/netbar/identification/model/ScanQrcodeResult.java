/*
 * Holds one result of scanning a QR code: identifiers of a bar and its client machine, the user's
 * type, session times, prices and bar details. It is a plain serializable bean with one getter and
 * setter per field and no logic linking them. Every field is a String or an int, so default Java
 * serialization covers the whole object. Times are kept as strings, and nothing here parses or
 * checks them.
 */
package com.melnoto.netbar.identification.model;

import java.io.Serializable;

public class ScanQrcodeResult implements Serializable{
    /**
     * The name starts with a capital letter, which is why setBarID can assign it without "this.".
     */
    private String BarID;//酒吧编号
    private String ClientIP;
    private String computerName;//电脑名
    /**
     * Being an int, this defaults to 0, so a new object reads as an ordinary user, not as -1
     * unknown, until setUserType is called.
     */
    private int userType;//用户类型 0普通 2酒吧 1合作方 -1未知

    private String area;
    /**
     * Kept as raw text like the other time fields; any format is decided by whoever fills the
     * object.
     */
    private String beginTime;
    private int maxOnlineTime;
    private int setOnlineTime;
    private String barName;//酒吧名
    /**
     * Stored as a whole number; this class does no unit conversion or rounding.
     */
    private int unitPrice;// 单价
    /**
     * A string, not a boolean; callers must compare its text themselves.
     */
    private String flag;
    private int member;
    private String ClientMAC;
    private String startTime;
    private int onlineTime;
    private int curConsume;
    private int timeoutOperate;
    private String barAddress;
    private String barPicture;
    private String endTime;
    private String partName;
    private String zcbeginTime;
    private String zcendTime;
    /**
     * Also held as a string rather than a boolean, so no true or false mapping happens here.
     */
    private String isSpecial;
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getMaxOnlineTime() {
        return maxOnlineTime;
    }

    public void setMaxOnlineTime(int maxOnlineTime) {
        this.maxOnlineTime = maxOnlineTime;
    }

    public int getSetOnlineTime() {
        return setOnlineTime;
    }

    public void setSetOnlineTime(int setOnlineTime) {
        this.setOnlineTime = setOnlineTime;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getClientIP() {
        return ClientIP;
    }

    public void setClientIP(String clientIP) {
        // This works without "this." only because the parameter clientIP differs from the field
        // ClientIP in case; giving the parameter the field's exact name would make this assign the
        // parameter to itself.
        ClientIP = clientIP;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public int getCurConsume() {
        return curConsume;
    }

    public void setCurConsume(int curConsume) {
        this.curConsume = curConsume;
    }

    public int getTimeoutOperate() {
        return timeoutOperate;
    }

    public void setTimeoutOperate(int timeoutOperate) {
        this.timeoutOperate = timeoutOperate;
    }

    public String getBarAddress() {
        return barAddress;
    }

    public void setBarAddress(String barAddress) {
        this.barAddress = barAddress;
    }

    public String getBarPicture() {
        return barPicture;
    }

    public void setBarPicture(String barPicture) {
        this.barPicture = barPicture;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getZcbeginTime() {
        return zcbeginTime;
    }

    public void setZcbeginTime(String zcbeginTime) {
        this.zcbeginTime = zcbeginTime;
    }

    public String getZcendTime() {
        return zcendTime;
    }

    public void setZcendTime(String zcendTime) {
        this.zcendTime = zcendTime;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getBarID() {
        return BarID;
    }

    public void setBarID(String barID) {
        // Relies on the same case difference between the parameter barID and the field BarID.
        BarID = barID;
    }

    public String getClientMAC() {
        return ClientMAC;
    }

    public void setClientMAC(String clientMAC) {
        // The parameter clientMAC and the field ClientMAC differ only in case, so this still
        // writes the field.
        ClientMAC = clientMAC;
    }
}
