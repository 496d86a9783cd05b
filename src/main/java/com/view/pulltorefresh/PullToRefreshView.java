package com.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout with a pull header above its content: dragging down while the content is at
 * its top, further than a threshold, and letting go calls onHeaderRefresh; the header stays until
 * onHeaderRefreshComplete(). lock() stops pulling until unlock().
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    private final LinearLayout mHeader;
    private final TextView mStateText;
    private final TextView mUpdatedText;
    private final int mTouchSlop;
    private final float mThreshold;
    private OnHeaderRefreshListener mListener;
    private boolean mLocked;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mStartY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * density;
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        mHeader.setPadding(0, pad, 0, pad);
        mHeader.setVisibility(GONE);
        mStateText = new TextView(context);
        mStateText.setTextColor(0xff666666);
        mUpdatedText = new TextView(context);
        mUpdatedText.setTextColor(0xff999999);
        mUpdatedText.setTextSize(12);
        mUpdatedText.setVisibility(GONE);
        mHeader.addView(mStateText);
        mHeader.addView(mUpdatedText);
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mListener = listener;
    }

    /** The "last updated" line of the header. */
    public void setLastUpdated(CharSequence lastUpdated) {
        mUpdatedText.setText(lastUpdated);
        mUpdatedText.setVisibility(VISIBLE);
    }

    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void lock() {
        mLocked = true;
    }

    public void unlock() {
        mLocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down that no child takes is kept so that the drag after it can be followed here.
        return track(ev) || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mLocked && !mRefreshing);
    }

    /** Follows a gesture; true once it is a pull (then the events are this view's). */
    private boolean track(MotionEvent ev) {
        if (mLocked || mRefreshing) {
            return false;
        }
        float dy = ev.getY() - mStartY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && dy > mTouchSlop && !contentScrolled()) {
                    mDragging = true;
                }
                if (mDragging) {
                    mStateText.setText(dy >= mThreshold ? "松开刷新" : "下拉刷新");
                    mHeader.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    break;
                }
                mDragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy >= mThreshold && mListener != null) {
                    mRefreshing = true;
                    mStateText.setText("正在刷新...");
                    mListener.onHeaderRefresh(this);
                } else {
                    onHeaderRefreshComplete();
                }
                return true;
        }
        return mDragging;
    }

    /** True when the content (the child below the header) is scrolled down from its top. */
    private boolean contentScrolled() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content != null && content.canScrollVertically(-1);
    }
}
