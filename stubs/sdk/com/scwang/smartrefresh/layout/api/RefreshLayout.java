package com.scwang.smartrefresh.layout.api;

/** Part of the small working replacement of SmartRefreshLayout 1.x: the layout as its callbacks see it. */
public interface RefreshLayout {
    RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);
}
