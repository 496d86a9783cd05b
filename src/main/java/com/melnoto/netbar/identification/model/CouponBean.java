/*
 * fastjson fills the outer bean and then its nested coupon object through the setters. Prices are
 * whole numbers of fen and the discount is a whole percentage.
 */
package com.melnoto.netbar.identification.model;

/**
 * One row of /user/myCoupon, parsed by fastjson; the coupon itself sits under "coupon".
 */
public class CouponBean {

    /**
     * Null when a row has no "coupon" object.
     */
    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Static, so fastjson can create it without an outer CouponBean instance.
     */
    public static class Coupon {
        private String couponName;
        private String description;
        private String endTime;
        private int discount;//100 无折扣，85 为8.5折
        private int faceValue;//面值，单位分

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        /**
         * In fen, for example 500 for a 5元 coupon; multiply by 0.01 for yuan, as the list adapters
         * do.
         */
        public int getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(int faceValue) {
            this.faceValue = faceValue;
        }
    }
}
