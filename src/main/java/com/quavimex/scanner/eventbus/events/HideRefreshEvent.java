/*
 * Carries one public int, direct, set by the constructor; the package-private dummy starts at
 * zero.
 */
package com.quavimex.scanner.eventbus.events;

public class HideRefreshEvent {
    public int direct = 0;
    int dummy = 0;

    public HideRefreshEvent(int direct) {
        this.direct = direct;
    }
}
