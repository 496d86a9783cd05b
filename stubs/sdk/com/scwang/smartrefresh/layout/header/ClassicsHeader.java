package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Part of the small working replacement of SmartRefreshLayout 1.x: the classic header (nothing is drawn). */
public class ClassicsHeader implements RefreshHeader {
    public ClassicsHeader(Context context) {
    }
}
