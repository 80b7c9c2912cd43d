/*
 * Callback that the tutorial fragment invokes when the user finishes the tour.
 */
package com.quavimex.scanner.scanner.views;

public interface TurtorFinishListener {
    public void onFinish();
}
