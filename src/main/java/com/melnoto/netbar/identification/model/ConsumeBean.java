/*
 * Serializable record of one internet-cafe consumption order. It holds the cafe's id, name,
 * address and picture, the client machine's IP and name, start, end, pay and meal-window times,
 * and money figures such as the amount, coupon deduction, unit price and total. It also stores the
 * payment method, order state, billing-partition name and user id. It carries no logic: each field
 * is filled and read through plain accessors, so any meaning of the codes must be applied by the
 * caller.
 */
package com.melnoto.netbar.identification.model;

import java.io.Serializable;

public class ConsumeBean implements Serializable{
	
	private String partName;//分区名称
	/**
	 * The isSpecial, evaluate and timeoutOperate codes are stored as Strings such as "0" or "1",
	 * not as numbers or booleans. Compare them with equals, for example
	 * "1".equals(getIsSpecial()).
	 */
	private String isSpecial;//是否是特殊计费 0：否，1：是
	private String evaluate;//评价 0：无评价，1：不满意，2：一般，3：满意
	
	private String hasPaid;

	/**
	 * Primitive, so an order built without an id reads 0 rather than null.
	 */
	private long id;
	/**网吧地址*/
	private String barAddress;
	/**网吧code*/
	private String barId;
	/**网吧*/
	private String barName;
	private String barPicture;
	/**IP地址*/
	private String clientIP;
	/**电脑名称*/
	private String computerName;
	/**优惠券抵扣*/
	private int couponPay;
	/**结束时间*/
	private String endTime;
	/**金额*/
	private int money;
	/**开机时长*/
	private int onlineTime;
	/**订单号*/
	private String orderID;
	/**支付方式 1：账户余额支付 2：微信支付  3：支付宝*/
	private int payMethod;
	/**订单状态  0： 未支付 1：支付成功 2：妥投失败(支付成功，开机失败)  3：未上机失败(已支付未上机)*/
	private int payState;
	private String payTime;
	/**设置开机时长*/
	private String setOnlineTime;
	private String startTime ;
	/**总金额*/
	private int sumMoney;
	/**开机超时操作 1：普通计费  2：特价计费*/
	private String timeoutOperate;
	/**用户id*/
	private String uid;
	/**单价*/
	private int unitPrice;
	/**中餐开始时间*/
	private String zcBeginTime;
	/**中餐结束时间*/
	private String zcEndTime;
	/**晚餐开始时间*/
	private String zcbeginTime;
	/**晚餐结束时间*/
	private String zcendTime;

	public String getHasPaid() {
		return hasPaid;
	}

	public void setHasPaid(String hasPaid) {
		this.hasPaid = hasPaid;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	public String getBarAddress() {
		return barAddress;
	}
	public void setBarAddress(String barAddress) {
		this.barAddress = barAddress;
	}
	public String getBarId() {
		return barId;
	}
	public void setBarId(String barId) {
		this.barId = barId;
	}
	public String getBarName() {
		return barName;
	}
	public void setBarName(String barName) {
		this.barName = barName;
	}
	public String getBarPicture() {
		return barPicture;
	}
	public void setBarPicture(String barPicture) {
		this.barPicture = barPicture;
	}
	public String getClientIP() {
		return clientIP;
	}
	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}
	public String getComputerName() {
		return computerName;
	}
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}
	public int getCouponPay() {
		return couponPay;
	}
	public void setCouponPay(int couponPay) {
		this.couponPay = couponPay;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getOnlineTime() {
		return onlineTime;
	}
	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}
	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	/**
	 * Returns 0 if the value was never set, and 0 is outside the 1–3 codes listed on the field.
	 */
	public int getPayMethod() {
		return payMethod;
	}
	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}
	/**
	 * Returns 0 when never set, which matches the "unpaid" code. An object with no state filled in
	 * therefore looks like an unpaid order.
	 */
	public int getPayState() {
		return payState;
	}
	public void setPayState(int payState) {
		this.payState = payState;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getSetOnlineTime() {
		return setOnlineTime;
	}
	public void setSetOnlineTime(String setOnlineTime) {
		this.setOnlineTime = setOnlineTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public int getSumMoney() {
		return sumMoney;
	}
	public void setSumMoney(int sumMoney) {
		this.sumMoney = sumMoney;
	}
	public String getTimeoutOperate() {
		return timeoutOperate;
	}
	public void setTimeoutOperate(String timeoutOperate) {
		this.timeoutOperate = timeoutOperate;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}
	/**
	 * Returns null when never set, which differs from the "0" code meaning no evaluation.
	 */
	public String getEvaluate() {
		return evaluate;
	}
	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public String getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(String isSpecial) {
		this.isSpecial = isSpecial;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getZcBeginTime() {
		return zcBeginTime;
	}

	public void setZcBeginTime(String zcBeginTime) {
		this.zcBeginTime = zcBeginTime;
	}

	public String getZcEndTime() {
		return zcEndTime;
	}

	public void setZcEndTime(String zcEndTime) {
		this.zcEndTime = zcEndTime;
	}

	/**
	 * A fixed value keeps earlier serialized instances readable after compatible field changes.
	 * Altering it makes stored or transmitted old forms fail with InvalidClassException on
	 * reading.
	 */
	private static final long serialVersionUID = -6342323260098243493L;

}
