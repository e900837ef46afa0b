/*
 * Records where the finger goes down in dispatchTouchEvent, checks the distance on release, and
 * watches scroll changes for reaching the end. noMoreData is the shared state:
 * finishLoadMoreWithNoMoreData sets it to stop further load-more calls, and finishRefresh clears
 * it so that paging starts again.
 */
package com.dradevel.sdk.milusdk.util.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;

/**
 * A RefreshLayout over a ScrollView: a pull down of 60dp while at the top refreshes; scrolling
 * down to the end loads more while auto load-more is on and there is more to load.
 */
public class RefreshScrollView extends ScrollView implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean autoLoadMore;
    private boolean noMoreData;
    private float downY;

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stored on every down, so each release is measured against the latest touch.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollY() == 0 && refreshListener != null
                && ev.getY() - downY > DisplayUtil.dip2px(getContext(), 60)) {
            // Only on ACTION_UP, and only when the view is at the top at release time; for example
            // a drag from y=100 to y=250 refreshes when 150 px is more than the value dip2px
            // returns for 60.
            refreshListener.onRefresh(this);
        }
        // super still runs on every event, so normal scrolling goes on and nothing is consumed
        // here.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t > oldt restricts this to downward scrolls; the end is reached when t plus the view
        // height meets the only child's height, for example t=700 with height 300 and a child 1000
        // tall.
        if (t > oldt && autoLoadMore && !noMoreData && loadMoreListener != null
                && t + getHeight() >= getChildAt(0).getHeight()) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        noMoreData = false;
    }

    @Override
    public void finishLoadMore(boolean success) {
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
    }
}
