package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Part of the small working replacement of SmartRefreshLayout 1.x: makes the default footer. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
