package com.dradevel.sdk.milusdk.net;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/** Runs requests on the IO scheduler and delivers their answers on the main thread. */
public class RxManager {
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        final Handler main = new Handler(Looper.getMainLooper());
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(main::post))
                .subscribe(subscriber));
    }
}
