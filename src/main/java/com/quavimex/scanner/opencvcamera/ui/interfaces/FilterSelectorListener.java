/*
 * Declares an empty listener interface that asks implementers for no methods.
 */
package com.quavimex.scanner.opencvcamera.ui.interfaces;

public interface FilterSelectorListener {
}
