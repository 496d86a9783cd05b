package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** Part of the small working replacement of SmartRefreshLayout 1.x: the classic footer (nothing is drawn). */
public class ClassicsFooter implements RefreshFooter {
    public ClassicsFooter(Context context) {
    }
}
