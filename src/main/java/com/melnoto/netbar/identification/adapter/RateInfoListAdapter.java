/*
 * Fills one lv_item_rate_info row per JSONObject, reusing recycled rows through the ViewHolder
 * kept in the view's tag. Every value is read with optString or optInt, so a missing key shows as
 * empty text or zero instead of throwing.
 */
package com.melnoto.netbar.identification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows the rate rows of one order (/user/rateInfo) from the caller's list, which is kept by
 * reference; changes need notifyDataSetChanged. Money is in fen, onlineTime in seconds.
 */
public class RateInfoListAdapter extends BaseAdapter {

    public Context context;
    List<JSONObject> data;
    LayoutInflater inflater;

    public RateInfoListAdapter(Context context, List<JSONObject> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public JSONObject getItem(int position) {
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
            convertView = inflater.inflate(R.layout.lv_item_rate_info, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        JSONObject rate = data.get(position);
        viewHolder.tvRateName.setText(rate.optString("rateName"));
        // unitPrice is in fen per hour: 350 becomes 0.01 × 350 = 3.5 before formatting to two
        // decimals.
        viewHolder.tvUnitPrice.setText(YUtils.formatFloatVal(0.01 * rate.optInt("unitPrice"), 2) + "元/小时");
        viewHolder.tvTime.setText(rate.optString("beginTime") + " - " + rate.optString("endTime"));
        int onlineTime = rate.optInt("onlineTime");
        // Splits seconds into hours, minutes and seconds: 3725 gives h = 1, (3725 − 3600) / 60 = 2
        // and 3725 % 60 = 5, shown as "1小时2分钟5秒".
        int h = onlineTime / 3600;
        viewHolder.tvOnlineTime.setText(h + "小时" + (onlineTime - h * 60 * 60) / 60 + "分钟" + (onlineTime % 60) + "秒");
        // money is in fen: 1280 becomes 12.8 yuan before formatting.
        viewHolder.tvMoney.setText(YUtils.formatFloatVal(0.01 * rate.optInt("money"), 2) + "元");
        return convertView;
    }

    static class ViewHolder {
        TextView tvRateName;
        TextView tvUnitPrice;
        TextView tvTime;
        TextView tvOnlineTime;
        TextView tvMoney;
        ViewHolder(View view) {
            tvRateName = (TextView) view.findViewById(R.id.tv_rate_name);
            tvUnitPrice = (TextView) view.findViewById(R.id.tv_unit_price);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvOnlineTime = (TextView) view.findViewById(R.id.tv_online_time);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
