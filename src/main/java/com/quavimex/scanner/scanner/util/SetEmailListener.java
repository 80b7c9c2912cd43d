/*
 * An interface declaring no methods, so implementing it requires nothing.
 */
package com.quavimex.scanner.scanner.util;

public interface SetEmailListener {

}
