package com.quavimex.scanner.gallery.model;

/**
 * One row of the side menu: icon, name, item count and state (non-zero when selected).
 */
public class SlideData {
    private int icon;
    private String name;
    private int count;
    public int state;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
