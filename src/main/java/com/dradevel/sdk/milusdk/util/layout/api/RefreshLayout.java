package com.dradevel.sdk.milusdk.util.layout.api;

import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;

/** A list container that asks for a refresh when pulled down and for more at its end. */
public interface RefreshLayout {
    void setEnableAutoLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    void finishLoadMore(boolean success);

    /** Stops asking for more until the next refresh. */
    void finishLoadMoreWithNoMoreData();
}
