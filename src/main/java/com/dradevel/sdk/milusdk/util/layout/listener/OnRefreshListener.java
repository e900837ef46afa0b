/*
 * Called with the RefreshLayout that was pulled down; answer with finishRefresh once new data is
 * in.
 */
package com.dradevel.sdk.milusdk.util.layout.listener;

import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
