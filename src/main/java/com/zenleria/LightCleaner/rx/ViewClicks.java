/*
 * Turns a view's clicks into an Observable that emits null for each click while subscribed.
 */
package com.zenleria.LightCleaner.rx;

import android.view.View;

import rx.Observable;
import rx.android.MainThreadSubscription;

/**
 * Clicks on a view as an Observable. Subscribing sets the view's click listener; unsubscribing
 * removes it.
 */
public class ViewClicks {

    public static Observable<Void> clicks(final View view) {
        return Observable.unsafeCreate(subscriber -> {
            // A view holds only one click listener, so a newer subscription replaces this one's
            // listener, and unsubscribing either one clears whatever listener is set.
            view.setOnClickListener(v -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            });
            // MainThreadSubscription runs onUnsubscribe on the main thread, even when the
            // unsubscribe comes from another thread.
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.setOnClickListener(null);
                }
            });
        });
    }
}
