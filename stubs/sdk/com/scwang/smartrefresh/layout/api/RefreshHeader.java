package com.scwang.smartrefresh.layout.api;

/** Part of the small working replacement of SmartRefreshLayout 1.x: a refresh header. */
public interface RefreshHeader {
}
