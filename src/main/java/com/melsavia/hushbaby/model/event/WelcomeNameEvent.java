package com.melsavia.hushbaby.model.event;

/**
 * The account or baby details changed, so the home greeting reloads.
 */
public class WelcomeNameEvent {
    public boolean update;

    public WelcomeNameEvent(boolean update) {
        this.update = update;
    }
}
