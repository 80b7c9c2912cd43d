/*
 * Interface without methods; implementing it imposes no obligations.
 */
package com.quavimex.scanner.scanner.views;

public interface SplashListener {
}
