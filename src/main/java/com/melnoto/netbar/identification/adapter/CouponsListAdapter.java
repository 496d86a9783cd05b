/*
 * Lists coupons in a ListView, each row showing the coupon's name, its expiry, a discount line and
 * an amount. getView reuses or inflates the row and its ButterKnife-bound holder, then reads every
 * value through the nested coupon object of the record at that position. The discount decides the
 * prefix of the mark line, and the sign of the face value decides the colour of the amount.
 */
package com.melnoto.netbar.identification.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.R;
import com.melnoto.netbar.identification.model.CouponBean;

import java.util.List;

public class CouponsListAdapter extends BaseAdapter {

    public Context context;
    List<CouponBean> data;
    LayoutInflater inflater;

    public CouponsListAdapter(Context context, List<CouponBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public CouponBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.lv_item_coupon_record, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        CouponBean couponBean = data.get(position);
        // The expiry line is written only when an end time is present; else a recycled row's old one is cleared.
        if (!TextUtils.isEmpty(couponBean.getCoupon().getEndTime())){
            viewHolder.tvAldTime.setText("有效期至 "+couponBean.getCoupon().getEndTime());
        } else {
            viewHolder.tvAldTime.setText(null);
        }
        viewHolder.tvTitle.setText(couponBean.getCoupon().getCouponName());
        // There are three cases. Exactly 100 gets a fixed prefix before the description. 1 to 99
        // is scaled by 0.1, so 85 gives 8.5, which goes to YUtils.formatFloatVal with 1 and then a
        // suffix before the description. 0, negatives and values above 100 show the description
        // alone.
        if (couponBean.getCoupon().getDiscount() == 100){
            viewHolder.tvMark.setText("无折扣  " + couponBean.getCoupon().getDescription());
        } else if (couponBean.getCoupon().getDiscount() > 0
                && couponBean.getCoupon().getDiscount() < 100){
            viewHolder.tvMark.setText(YUtils.formatFloatVal(0.1 * couponBean.getCoupon().getDiscount(),
                    1) + "折   " + couponBean.getCoupon().getDescription());
        } else {
            viewHolder.tvMark.setText(couponBean.getCoupon().getDescription());
        }

        // The face value is scaled by 0.01, so 1500 gives 15.0, which goes to
        // YUtils.formatFloatVal with 2. Both branches write the same text and differ only in
        // colour. Setting the colour each time keeps a recycled row from showing an old one.
        if (couponBean.getCoupon().getFaceValue() >= 0) {
            viewHolder.tvQuota.setTextColor(Color.parseColor("#f39800"));
            viewHolder.tvQuota.setText("￥"+ YUtils.formatFloatVal(0.01 * couponBean.getCoupon().getFaceValue(), 2));
        } else {
            viewHolder.tvQuota.setTextColor(Color.parseColor("#cc0000"));
            viewHolder.tvQuota.setText("￥"+ YUtils.formatFloatVal(0.01 * couponBean.getCoupon().getFaceValue(), 2));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvAldTime;
        TextView tvMark;
        TextView tvQuota;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
