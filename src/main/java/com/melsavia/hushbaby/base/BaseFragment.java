/*
 * Base fragment that inflates a subclass's layout, records the host activity as its context, binds
 * views once the view exists, then runs initViews() and initData() in that order. Visibility hints
 * set the visible flag and call lazyLoad() each time the fragment becomes visible to the user.
 * Bindings are released when the view is destroyed, and the activity reference is cleared on
 * detach.
 */
package com.melsavia.hushbaby.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    protected LayoutInflater inflater;
    protected Context context;
    public boolean visible;
    Unbinder unbinder;
    private QMUITipDialog tipDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  //inflater 创建Fragment的View
        // attachToRoot is false because the returned view is added to container by the framework,
        // not here.
        final View view = inflater.inflate(getLayoutId(), container, false);
        // activity becomes null in onDetach(), so context and showTip() depend on the fragment
        // being attached.
        activity = getSupportActivity();
        context = activity;
        this.inflater = inflater;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, so bound fields are still null during
        // onCreateView.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    public void setTitleBarVisible(boolean visible) {
    }

    public View getContentView() {
        return getView();
    }

    /**
     * Subclasses load data here; it runs on every setUserVisibleHint(true) call, not just once.
     */
    protected abstract void lazyLoad();

    public void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    public void showTip(String msg) {
        // The dialog is built on the host activity and the new reference replaces tipDialog;
        // dismissTip() only reaches the newest one.
        tipDialog = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        tipDialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visible always mirrors getUserVisibleHint() after each call.
        if (getUserVisibleHint()) {
            visible = true;
            lazyLoad();
        } else {
            visible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, bound view fields are null until the next onViewCreated binds them again.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
