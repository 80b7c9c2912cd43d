/*
 * Empty event posted on EventBus when the background import of selected photos ends.
 */
package com.quavimex.scanner.gallery.actions;

public class ImportFinishAction {
    public ImportFinishAction() {
    }
}
