/*
 * Shows a list of bound-device records in a ListView, one row each with the device type, the OS
 * and the bind time. getView either reuses a recycled row and its tagged ViewHolder, or inflates
 * the row layout and binds a new holder through ButterKnife. It then fills the holder's text views
 * from the record at that position.
 */
package com.melnoto.netbar.identification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnoto.netbar.identification.R;
import com.melnoto.netbar.identification.model.BindDeviceInfo;

import java.util.List;

public class BindDevicesHistoryListAdapter extends BaseAdapter {

    public Context context;
    List<BindDeviceInfo> data;
    LayoutInflater inflater;
    public BindDevicesHistoryListAdapter(Context context, List<BindDeviceInfo> data) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it show only after the caller
        // notifies the adapter.
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public BindDeviceInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row already carries its holder, set as a tag on first inflation. The cast
        // holds because every row passed back here was created by this method.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.lv_item_bind_device, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        BindDeviceInfo bindDeviceInfo = data.get(position);
        // The bind time is written only when a date is present; else a recycled row's old one is cleared.
        if (!TextUtils.isEmpty(bindDeviceInfo.getCreateDate())){
            viewHolder.bindTimeTv.setText("绑定时间："+bindDeviceInfo.getCreateDate());
        } else {
            viewHolder.bindTimeTv.setText(null);
        }

        // Type and OS are always written with a label prefix, so a recycled row never shows old
        // values. A null field appears as the text "null" after the concatenation.
        viewHolder.typeTv.setText("设备类型："+bindDeviceInfo.getDeviceType());
        viewHolder.osVerTv.setText("操作系统："+bindDeviceInfo.getDeviceOS());
        return convertView;
    }

    class ViewHolder {
        TextView typeTv;
        TextView osVerTv;
        TextView bindTimeTv;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
