package com.dradevel.sdk.milusdk.net;

import android.content.Context;

/** A screen's presenter: BaseActivity or BasesFragment sets the screen, its view and the RxManager. */
public abstract class BasePresenter<V> {
    public Context mContext;
    public V mView;
    public RxManager mRxManage;
}
