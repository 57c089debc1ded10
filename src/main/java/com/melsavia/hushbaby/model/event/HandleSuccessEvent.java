package com.melsavia.hushbaby.model.event;

/**
 * A pee record was saved from a reminder message, so that message can be removed.
 */
public class HandleSuccessEvent {
    public boolean success;
}
