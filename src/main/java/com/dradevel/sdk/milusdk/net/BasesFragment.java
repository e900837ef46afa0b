/*
 * Sets up a fragment's screen in BaseActivity's order: the subclass inflates its view and mContext
 * becomes the host activity. The presenter is then made by BaseActivity.newPresenter with this
 * fragment as its view, and initView runs last.
 */
package com.dradevel.sdk.milusdk.net;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment screen: instantiateView, then the presenter made from the type argument, then initView. */
@SuppressWarnings("rawtypes")
public abstract class BasesFragment<T extends BasePresenter> extends Fragment {
    public T mPresenter;
    public Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = instantiateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        mPresenter = BaseActivity.newPresenter(getClass(), mContext, this);
        // getView() still returns null here, since onCreateView has not returned.
        initView();
        return view;
    }

    protected abstract View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();
}
