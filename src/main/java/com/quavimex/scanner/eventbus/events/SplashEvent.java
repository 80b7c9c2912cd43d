/*
 * Marker type with no constructor of its own; its package-private int field starts at zero.
 */
package com.quavimex.scanner.eventbus.events;

public class SplashEvent {
    int dummy = 0;
}
