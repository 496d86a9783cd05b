package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Small working replacement of SmartRefreshLayout 1.x: a FrameLayout holding its content. A
 * downward drag while the content can't scroll up calls onRefresh; an upward drag while it can't
 * scroll down calls onLoadMore (if load-more is enabled). autoRefresh posts onRefresh to the main
 * looper. The default initializer runs on each new layout; the header and footer creators are only
 * kept (no header or footer is drawn).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshInitializer defaultInitializer;
    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    /**
     * Kept but never read, so nothing loads by itself; in the library this option, on by default,
     * starts load-more once the content is scrolled to its bottom.
     */
    private boolean enableAutoLoadMore = true;
    /**
     * Kept but never read; in the library it keeps the footer following the content once there is
     * no more data.
     */
    private boolean footerFollowWhenNoMoreData;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private final int pullThreshold;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        if (defaultInitializer != null) {
            defaultInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
        return this;
    }

    public void autoRefresh() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    private void refresh() {
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void loadMore() {
        loading = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /** 1: a pull down at the top; -1: a pull up at the bottom; 0: the content's own scroll. */
    private int pull(float dy, int minDistance) {
        if (refreshing || loading) {
            return 0;
        }
        if (dy >= minDistance && !contentCanScroll(-1)) {
            return 1;
        }
        if (-dy >= minDistance && enableLoadMore && !contentCanScroll(1)) {
            return -1;
        }
        return 0;
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY, touchSlop) != 0;
    }

    /**
     * Nothing is dragged or drawn while the finger moves, unlike the library, which pulls the
     * content and its header along with the finger; only the release is acted on here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int direction = pull(ev.getY() - downY, pullThreshold);
            if (direction > 0) {
                refresh();
            } else if (direction < 0) {
                loadMore();
            }
        }
        return true;
    }
}
