/*
 * Describes one change to the available voucher balance: its amount, reason, time, record id and
 * owning user id, held with plain getters and setters.
 */
package com.melnoto.netbar.identification.model;

public class WalletDetail {
    /**
     * Stored as a double, so sums over many entries can carry binary floating-point rounding.
     */
    private double amountChange; //可用代金券增减数量数量
    private String amountReason;//增减原因
    private String amountTime; //增减时间
    private long id;
    private String uid;

    public double getAmountChange() {
        return amountChange;
    }

    public void setAmountChange(double amountChange) {
        this.amountChange = amountChange;
    }

    public String getAmountReason() {
        return amountReason;
    }

    public void setAmountReason(String amountReason) {
        this.amountReason = amountReason;
    }

    public String getAmountTime() {
        return amountTime;
    }

    public void setAmountTime(String amountTime) {
        this.amountTime = amountTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
