package com.dradevel.sdk.milusdk.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import rx.Subscriber;

/**
 * Hands an answer to _onNext, or a failure's message to _onError: a BaseResponse whose code is not
 * 200 fails with the server's message. With showLoading, an activity shows a spinner meanwhile.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    private final Context mContext;
    private final boolean showLoading;
    private ProgressDialog loading;

    public RxSubscriber(Context context, boolean showLoading) {
        this.mContext = context;
        this.showLoading = showLoading;
        Api.useContext(context);
    }

    @Override
    public void onStart() {
        if (showLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            loading = ProgressDialog.show(mContext, null, "加载中...", true, true);
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse && ((BaseResponse<?>) t).code != 200) {
            _onError(((BaseResponse<?>) t).msg);
        } else {
            _onNext(t);
        }
    }

    @Override
    public void onCompleted() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        _onError(e.getMessage());
    }

    private void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
