/*
 * Extends BaseActivity for screens built around one EasyRecyclerView list: the subclass creates
 * the adapter, then calls setupRecyclerView to route item clicks, error retry, load-more paging
 * and pull-to-refresh back to itself through the three listener interfaces it implements.
 */
package com.melsavia.hushbaby.base;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.ButterKnife;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.widget.recyclerview.EasyRecyclerView;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.recyclerview.adapter.DataLoadListener;
import com.melsavia.hushbaby.widget.recyclerview.swipe.OnRetryRefreshListener;

/**
 * 列表页面基类
 */
public abstract class BaseListActivity<T>  extends BaseActivity implements DataLoadListener, BaseRecyclerAdapter.OnItemClickListener, OnRetryRefreshListener {

    protected BaseRecyclerAdapter<T> adapter;
    protected EasyRecyclerView recyclerView;

    /**
     * adapter must be assigned before this call; if it is null, only the layout manager, refresh
     * color and the null adapter are applied, with no listeners.
     */
    protected void setupRecyclerView(boolean hasHeader, boolean hasMore) {
        // Looked up by id rather than bound, so a layout without recycler_view leaves recyclerView
        // null and skips all list set-up.
        recyclerView = ButterKnife.findById(this, R.id.recycler_view);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
            // A tap on the error view asks the adapter to retry the failed page load.
            adapter.setErrorView(R.layout.common_rv_error_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.retryLoadMore();
                }
            });
            // With hasMore false, no more or no-more views are set and this activity is not
            // registered for paging.
            if (hasMore) {
                adapter.setMoreView(R.layout.common_rv_more_view, this);
                adapter.setNoMoreView(R.layout.common_rv_nomore_view);
            }
            // hasHeader only takes effect when an adapter exists and the list view was found.
            if (hasHeader&&recyclerView != null) {
                recyclerView.setRefreshListener(this);
            }
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setRefreshingColor(ContextCompat.getColor(this, R.color.colorPrimary));
            recyclerView.setAdapterWithProgress(adapter);
        }
    }

}
