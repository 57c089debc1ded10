package com.melsavia.hushbaby.model.event;

/**
 * A record was saved: the record list reloads and the type picker closes.
 */
public class RefreshListEvent {
    public boolean refresh;
}
