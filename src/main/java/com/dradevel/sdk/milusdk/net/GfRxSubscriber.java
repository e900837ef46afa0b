package com.dradevel.sdk.milusdk.net;

import android.content.Context;

/** An RxSubscriber for answers that come unwrapped, without a BaseResponse around them. */
public abstract class GfRxSubscriber<T> extends RxSubscriber<T> {
    public GfRxSubscriber(Context context, boolean showLoading) {
        super(context, showLoading);
    }
}
