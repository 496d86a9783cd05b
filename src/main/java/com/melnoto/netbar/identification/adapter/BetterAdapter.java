/*
 * Holds the items for a RecyclerView in a list that the adapter owns, and changes that list only
 * through its own methods. Each of those methods then sends the matching RecyclerView change
 * notification, so the view redraws only what changed. Subclasses create and bind the row views
 * and read items with getItem, while getItemCount reports the list size. The nested ViewHolder
 * caches child lookups per row, so repeated binds skip findViewById.
 */
package com.melnoto.netbar.identification.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @see RecyclerView.Adapter
 */
public abstract class BetterAdapter<T> extends android.support.v7.widget.RecyclerView.Adapter<BetterAdapter.ViewHolder> {

    /**
     * Elements are copied into this list by setData, append and insert, so later changes to a
     * caller's list are not seen until that list is passed in again.
     */
    private List<T> dataList = new ArrayList<>();

    /**
     * 替换内容
     *
     * @param list
     */
    public void setData(List<T> list) {
        // Clearing comes first, so setData(null) or an empty list leaves the adapter empty, and
        // the full refresh below still redraws every row.
        dataList.clear();
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加到结尾
     *
     * @param list
     */
    public void append(List<T> list) {
        if (list != null && !list.isEmpty()) {
            // The old size is the index of the first new row. For example, 5 items plus 3 appended
            // notifies a range that starts at 5 with length 3.
            int positionStart = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(positionStart, list.size());
        }
    }

    /***
     * 替换指定位置的数据
     * @param position
     * @param obj
     */
    public void replace(int position, T obj){
        // An index outside 0..size-1 throws from the list before any notification is sent.
        dataList.set(position, obj);
        notifyItemChanged(position);
    }

    /**
     * 插入指定位置
     * @param position
     * @param obj
     */
    public void insert(int position, T obj){
        dataList.add(position, obj);
        // Inserting at the top redraws every row instead of notifying a single insert.
        if(position == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }
    /**
     * 插入指定位置
     * @param position
     * @param list
     */
    public void insert(int position, List<T> list){
        if (list != null && !list.isEmpty()) {
            dataList.addAll(position, list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    public boolean isEmpty(){
        return this.dataList.isEmpty();
    }
    public void remove(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> mViews;

        public ViewHolder(View itemView) {
            super(itemView);
            mViews = new SparseArray<View>();
        }

        public void setText(int viewId, CharSequence text) {
            ((TextView) getView(viewId)).setText(text);
        }

        public void setImageResource(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
        }

        public void setBackground(int viewId, int resId) {
            getView(viewId).setBackgroundResource(resId);
        }

        public void setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
        }

        public View getView() {
            return itemView;
        }

        /**
         * Each child is looked up once and cached by id in the SparseArray. An id not found stores
         * null, so the next call searches the row again.
         */
        public View getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }
    }

}
