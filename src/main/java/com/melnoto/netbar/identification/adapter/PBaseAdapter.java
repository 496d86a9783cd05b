/*
 * Base for ListView adapters that keep their items in an adapter-owned list and build rows through
 * two subclass hooks. getView calls getItemView only when no recycled view is given, wraps the new
 * row in a ViewHolder stored as its tag, and calls bindItemView for every position. Because of
 * this, subclasses must write all row content in bindItemView. Each list-changing method ends with
 * notifyDataSetChanged, which redraws the whole list rather than single rows. The nested
 * ViewHolder caches child views by id, so repeated binds skip findViewById.
 */
package com.melnoto.netbar.identification.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public abstract class PBaseAdapter<T> extends BaseAdapter {

    /**
     * This list is filled by copying elements in setData, append and insert, so a caller's own
     * list is never kept here.
     */
    private List<T> mDataList = new ArrayList<>();

    public PBaseAdapter() {
    }

    public PBaseAdapter(List<T> list) {
        // The constructor calls the overridable setData, so a subclass override runs before that
        // subclass's own fields are initialised.
        setData(list);
    }

    /***
     * 替换内容
     *
     * @param list
     */
    public void setData(List<T> list) {
        mDataList.clear();
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /***
     * 返回集合
     *
     * @return
     */
    public List<T> getData() {
        // This returns the live internal list. Changing it directly skips notifyDataSetChanged, so
        // the caller must then notify the adapter itself.
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /***
     * 添加到结尾
     *
     * @param list
     */
    public void append(List<T> list) {
        if (null == list) {
            return;
        }
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        // An empty list is still added and still triggers a full refresh.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 插入指定位置
     *
     * @param position
     * @param t
     */
    public void insert(int position, T t) {
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(position, t);
        notifyDataSetChanged();
    }

    /**
     * 删除指定对象
     *
     * @param t
     */
    public void remove(T t) {
        // Only the first element equal by equals() is removed. When nothing matches, the list is
        // unchanged but the refresh still runs.
        mDataList.remove(t);
        notifyDataSetChanged();
    }

    /**
     * 通过位置来删除元素
     *
     * @param position
     */
    public void removeAt(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    /***
     * 替换指定位置的数据
     *
     * @param position
     * @param t
     */
    public void replace(int position, T t) {
        // A position at or past the end is ignored silently; for example, with size 3, position 3
        // does nothing. A negative position still throws from set.
        if (position < mDataList.size()) {
            mDataList.set(position, t);
            notifyDataSetChanged();
        }
    }

    /**
     * 马上清空数据
     */
    public void clear() {
        if (null != mDataList) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            // Inflation happens only for a fresh row, and the holder tagged here is what later
            // recycled calls read back.
            convertView = getItemView(parent);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This runs on every call, for new and recycled rows alike, so bindItemView must set every
        // view that a previous position may have changed.
        bindItemView(position, viewHolder);
        return convertView;
    }

    public abstract View getItemView(ViewGroup parent);

    public abstract void bindItemView(int position, ViewHolder viewHolder);

    public static class ViewHolder {
        private View mItemView;
        private SparseArray<View> mViews;

        public ViewHolder(View view) {
            this.mItemView = view;
            mViews = new SparseArray<>();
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
            return mItemView;
        }

        /**
         * An id not found in the row stores null, so later calls search the row again.
         */
        public View getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mItemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }
    }
}
