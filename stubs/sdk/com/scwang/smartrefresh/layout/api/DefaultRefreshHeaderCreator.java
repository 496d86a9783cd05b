package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Part of the small working replacement of SmartRefreshLayout 1.x: makes the default header. */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
