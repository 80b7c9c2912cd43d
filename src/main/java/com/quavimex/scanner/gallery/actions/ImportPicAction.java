/*
 * Empty event; posting it on EventBus starts importing the selected photos.
 */
package com.quavimex.scanner.gallery.actions;

public class ImportPicAction {
    public ImportPicAction() {
    }
}
