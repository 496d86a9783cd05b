/*
 * Lists points records in a ListView, one row each with the record's content, its date and a
 * points figure. getView reuses a recycled row's tagged holder, or inflates the row layout and
 * binds a new holder through ButterKnife. It then writes the row from the record at that position
 * and colours the figure by its sign.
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
import com.melnoto.netbar.identification.model.PointsBean;

import java.util.List;

public class PointsRecordListAdapter extends BaseAdapter {

    public Context context;
    List<PointsBean> data;
    LayoutInflater inflater;

    public PointsRecordListAdapter(Context context, List<PointsBean> data) {
        this.context = context;
        // The caller's list is used as is, so changes to it show only after the adapter is
        // notified.
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public PointsBean getItem(int position) {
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
            convertView = inflater.inflate(R.layout.lv_item_points_record, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        PointsBean pointsBean = data.get(position);
        // The date is written only when one is present; else a recycled row's old one is cleared.
        if (!TextUtils.isEmpty(pointsBean.getScoreDate())){
            viewHolder.tvTime.setText(pointsBean.getScoreDate());
        } else {
            viewHolder.tvTime.setText(null);
        }
        viewHolder.tvTitle.setText(pointsBean.getScoreContent());
        // Zero and above take one colour and negatives another, and both branches set the colour
        // so a recycled row does not keep the old one. Concatenating with the empty string turns
        // the int into text, so -20 becomes "-20". Passing the int straight to setText would be
        // read as a string resource id.
        if (pointsBean.getScoreState() >= 0) {
            viewHolder.tvPoint.setTextColor(Color.parseColor("#f39800"));
            viewHolder.tvPoint.setText(""+pointsBean.getScoreState());
        } else {
            viewHolder.tvPoint.setTextColor(Color.parseColor("#cc0000"));
            viewHolder.tvPoint.setText(""+pointsBean.getScoreState());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvPoint;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
