/*
 * Empty abstract base class extended by the setting classes in these packages.
 */
package com.quavimex.scanner.scanner.manager;

public abstract class BaseSetting {
}
