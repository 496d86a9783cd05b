package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Part of the small working replacement of SmartRefreshLayout 1.x: settings applied to each new layout. */
public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
