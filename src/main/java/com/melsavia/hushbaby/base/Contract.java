/*
 * Marker type that presenter views implement for BasePresenter.
 */
package com.melsavia.hushbaby.base;

public interface Contract {
    interface PresenterView<T>{
    }
}
