/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.quavimex.scanner.scanner.manager;

public interface GifCreateListener {
}
