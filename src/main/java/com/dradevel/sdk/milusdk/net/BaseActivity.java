/*
 * Runs each screen's setup in a fixed order: mContext is set, the subclass builds its content,
 * then a presenter is made by reflection from the subclass's type argument and wired to this
 * screen. initView runs last, so initView can use mPresenter while createContentView cannot.
 */
package com.dradevel.sdk.milusdk.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A screen: createContentView, then the presenter made from the type argument (none for a raw
 * BaseActivity), then initView.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseActivity<T extends BasePresenter> extends Activity {
    public T mPresenter;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        createContentView(savedInstanceState);
        mPresenter = newPresenter(getClass(), this, this);
        initView();
    }

    /** The presenter named by the type argument of the class's superclass, bound to the view. */
    static <T extends BasePresenter> T newPresenter(Class<?> cls, Context context, Object view) {
        Type type = cls.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            // The presenter needs an accessible no-argument constructor; otherwise the reflective
            // failure is rethrown as IllegalStateException.
            T presenter = (T) ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
            presenter.mContext = context;
            presenter.mView = view;
            // Each presenter gets its own RxManager.
            presenter.mRxManage = new RxManager();
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected abstract void createContentView(Bundle savedInstanceState);

    public abstract void initView();

    public void SetStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
