package com.view.PullToRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a scrollable view T. Dragging down while T is at its top, or up while
 * it is at its bottom, further than a threshold and letting go calls the listener's
 * onPullDownToRefresh / onPullUpToRefresh; a header row (top) or footer (bottom) says so until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** pull down and pull up both refresh */
        BOTH,
        /** no pulling */
        DISABLED
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private final int mTouchSlop;
    private final float mThreshold;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mStartY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise */
    private int mDragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * getResources().getDisplayMetrics().density;
        mHeaderText = createLabel(context);
        mFooterText = createLabel(context);
        FrameLayout header = new FrameLayout(context);
        header.addView(mHeaderText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context);
        addHeaderRow(header);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xff888888);
        label.setVisibility(GONE);
        return label;
    }

    /** The view that scrolls; made once by the constructor. */
    protected abstract T createRefreshableView(Context context);

    /** Places the header row (a container that is empty while nothing is pulled) above the view. */
    protected void addHeaderRow(View header) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** True when the view shows its first line (a downward pull may start). */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last line (an upward pull may start). */
    protected abstract boolean isReadyForPullEnd();

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Ends the refresh started by a pull: hides the header or footer, pulling works again. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderText.setVisibility(GONE);
        mFooterText.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down that no child takes is kept so that the drag after it can be followed here.
        return track(ev) || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED && !mRefreshing);
    }

    /** Follows a gesture; true once it is a pull (then the events are this view's). */
    private boolean track(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        float dy = ev.getY() - mStartY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0 && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && isReadyForPullStart()) {
                        mDragging = 1;
                    } else if (dy < 0 && isReadyForPullEnd()) {
                        mDragging = -1;
                    }
                }
                if (mDragging != 0) {
                    boolean ready = dy * mDragging >= mThreshold;
                    if (mDragging > 0) {
                        showLabel(mHeaderText, ready ? "松开刷新" : "下拉刷新");
                    } else {
                        showLabel(mFooterText, ready ? "松开加载更多" : "上拉加载更多");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = mDragging;
                mDragging = 0;
                if (direction == 0) {
                    break;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * direction >= mThreshold && mListener != null) {
                    mRefreshing = true;
                    if (direction > 0) {
                        showLabel(mHeaderText, "正在刷新...");
                        mListener.onPullDownToRefresh(this);
                    } else {
                        showLabel(mFooterText, "正在加载...");
                        mListener.onPullUpToRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return mDragging != 0;
    }

    private static void showLabel(TextView label, String text) {
        label.setText(text);
        label.setVisibility(VISIBLE);
    }
}
