package com.quavimex.scanner.tur;

import android.view.Gravity;

/**
 * Title and description shown next to the view the tour is playing on, on the side given by
 * the gravity.
 */
public class ToolTip {
    public String title = "";
    public String description = "";
    public int gravity = Gravity.CENTER;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
