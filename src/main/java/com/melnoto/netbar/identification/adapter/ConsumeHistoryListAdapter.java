/*
 * Shows consumption records in a ListView, where each row gives the bar name, the address, a time
 * and a coloured payment status. getView reuses a recycled row's tagged holder, or inflates a new
 * row and binds its holder with ButterKnife. It then writes every field from the record at that
 * position. The payment state picks the status text and colour, and for paid records it can swap
 * in the pay time.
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

import com.melnoto.netbar.identification.R;
import com.melnoto.netbar.identification.model.ConsumeBean;

import java.util.List;

public class ConsumeHistoryListAdapter extends BaseAdapter {

    public Context context;
    List<ConsumeBean> data;
    LayoutInflater inflater;

    public ConsumeHistoryListAdapter(Context context, List<ConsumeBean> consumptionRecordItems) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so edits to it need a notify from
        // the caller.
        this.data = consumptionRecordItems;
        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public ConsumeBean getItem(int position) {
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
            convertView = inflater.inflate(R.layout.lv_item_consume_history, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ConsumeBean consumeBean = data.get(position);
        // The start time is shown by default (none clears a recycled row's). For paid rows the pay
        // time below replaces it when present.
        if (!TextUtils.isEmpty(consumeBean.getStartTime())){
            viewHolder.tvTime.setText(consumeBean.getStartTime());
        } else {
            viewHolder.tvTime.setText(null);
        }
        viewHolder.tvTitle.setText(consumeBean.getBarName());
        viewHolder.tvAddress.setText(consumeBean.getBarAddress());
        // Every branch sets both the colour and the text, so a recycled row never keeps another
        // record's status. State 0 shows one label and state 1 another; any other value shows an
        // empty status in a third colour.
        switch (consumeBean.getPayState()) {
            case 0:
                viewHolder.tvStatus.setTextColor(Color.parseColor("#cc0000"));
                viewHolder.tvStatus.setText("未支付");
                break;
            case 1:
                viewHolder.tvStatus.setTextColor(Color.parseColor("#dbdbdb"));
                viewHolder.tvStatus.setText("已支付");
                // When a paid record has a pay time, that time overwrites the start time written
                // above. When the pay time is empty, the start time, or the cleared field, stays
                // as it is.
                if (!TextUtils.isEmpty(consumeBean.getPayTime())){
                    viewHolder.tvTime.setText(consumeBean.getPayTime());
                }
                break;
            default:
                viewHolder.tvStatus.setTextColor(Color.parseColor("#f39800"));
                viewHolder.tvStatus.setText(null);
                break;
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvAddress;
        TextView tvStatus;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
