/*
 * Fills one lv_item_wallet_detail row per WalletDetail, reusing recycled rows through the
 * ViewHolder kept in the view's tag. Each row shows the reason, the time and the signed amount.
 */
package com.melnoto.netbar.identification.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.R;
import com.melnoto.netbar.identification.model.WalletDetail;

import java.util.List;

/**
 * Shows wallet balance changes from the caller's list, which is kept by reference; changes need
 * notifyDataSetChanged.
 */
public class WalletDetailListAdapter extends BaseAdapter {

    public Context context;
    List<WalletDetail> data;
    LayoutInflater inflater;

    public WalletDetailListAdapter(Context context, List<WalletDetail> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public WalletDetail getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            // A recycled row already carries its holder, so no findViewById runs again.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.lv_item_wallet_detail, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        WalletDetail walletDetail = data.get(position);
        viewHolder.tvTitle.setText(walletDetail.getAmountReason());
        viewHolder.tvTime.setText(walletDetail.getAmountTime());
        // amountChange is in fen: shown in yuan with its sign, income orange, spending red.
        if (walletDetail.getAmountChange() >= 0) {
            viewHolder.tvAmount.setTextColor(Color.parseColor("#f39800"));
            // Zero takes this branch too and is shown with "+" in orange.
            viewHolder.tvAmount.setText("+" + YUtils.formatFloatVal(walletDetail.getAmountChange() * 0.01, 2));
        } else {
            viewHolder.tvAmount.setTextColor(Color.parseColor("#cc0000"));
            // The amount is negated before formatting so the explicit "-" is not doubled: −1250
            // becomes 12.5, shown after "-".
            viewHolder.tvAmount.setText("-" + YUtils.formatFloatVal(-walletDetail.getAmountChange() * 0.01, 2));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvAmount;
        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        }
    }
}
