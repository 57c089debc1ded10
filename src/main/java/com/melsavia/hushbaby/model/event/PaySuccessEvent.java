package com.melsavia.hushbaby.model.event;

/**
 * The server confirmed a membership payment.
 */
public class PaySuccessEvent {
    public boolean success;

    public PaySuccessEvent(boolean success) {
        this.success = success;
    }
}
