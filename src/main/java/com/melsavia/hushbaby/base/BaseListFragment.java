/*
 * Fragment counterpart of the list base: mRecyclerView is bound from recycler_view when the view
 * is created, and setupRecyclerView, called after the subclass assigns adapter, sends item clicks,
 * error retries, optional load-more paging and optional pull-to-refresh to this fragment.
 */
package com.melsavia.hushbaby.base;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.widget.recyclerview.EasyRecyclerView;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.recyclerview.adapter.DataLoadListener;
import com.melsavia.hushbaby.widget.recyclerview.swipe.OnRetryRefreshListener;

/**
 * 列表界面基类
 */
public abstract class BaseListFragment<T> extends BaseFragment
        implements DataLoadListener, BaseRecyclerAdapter.OnItemClickListener, OnRetryRefreshListener {

    @BindView(R.id.recycler_view)
    protected EasyRecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T> adapter;

    /**
     * Must run after onViewCreated has bound mRecyclerView, for example from initViews(); earlier,
     * mRecyclerView is null and the list block is skipped.
     */
    protected void setupRecyclerView(boolean hasHeader, boolean hasMore) {
        if (adapter != null) {
            adapter.setOnItemClickListener(BaseListFragment.this);
            adapter.setErrorView(R.layout.common_rv_error_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.retryLoadMore();
                }
            });
            // With hasMore false, no more or no-more views are set and this fragment is not
            // registered for paging.
            if (hasMore) {
                adapter.setMoreView(R.layout.common_rv_more_view, BaseListFragment.this);
                adapter.setNoMoreView(R.layout.common_rv_nomore_view);
            }
            if (hasHeader&&mRecyclerView != null) {
                mRecyclerView.setRefreshListener(BaseListFragment.this);
            }
        }
        if (mRecyclerView != null) {
            // getSupportActivity() returns null once detached, so this set-up needs an attached
            // fragment.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
            mRecyclerView.setRefreshingColor(ContextCompat.getColor(getSupportActivity(), R.color.colorPrimary));
            mRecyclerView.setAdapterWithProgress(adapter);
        }
    }

}
