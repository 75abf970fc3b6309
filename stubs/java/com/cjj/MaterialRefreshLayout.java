// Stand-in for com.cjj.MaterialRefreshLayout (pull-to-refresh / load-more container); no drag gesture, autoRefresh* trigger the callbacks.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;

    public MaterialRefreshLayout(Context context) {
        super(context);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Starts a refresh as a completed pull-down would: once, until finishRefresh() has run. */
    public void autoRefresh() {
        if (refreshing || loadingMore) return;
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
    }

    /** Starts a load-more as a completed pull-up would; does nothing unless load-more is enabled. */
    public void autoRefreshLoadMore() {
        if (!loadMore || refreshing || loadingMore) return;
        loadingMore = true;
        if (listener != null) listener.onRefreshLoadMore(this);
    }

    public void finishRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                if (listener != null) listener.onfinish();
            }
        });
    }

    public void finishRefreshLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
            }
        });
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }
}
