/*
 * Holds a presenter's view and a lazily created CompositeSubscription; detachView() drops the view
 * and unsubscribes every added subscription.
 */
package com.melsavia.hushbaby.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends Contract.PresenterView> {

    protected T view;
    protected CompositeSubscription subscriptions;

    protected void unsubscribeAll() {
        if (subscriptions != null) {
            // The composite stays in place, so any subscription added after this is unsubscribed
            // at once.
            subscriptions.unsubscribe();
        }
    }

    public void setView(T view) {
        this.view = view;
    }

    protected void addSubscription(Subscription s) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    public void detachView(){
        view = null;
        unsubscribeAll();
    }
}
