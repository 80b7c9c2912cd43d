package com.quavimex.scanner.opencvcamera.prodlg.components;

/**
 * One petal of the flower HUD: a line from (startX, startY) to (endX, endY), read back by
 * FlowerView through getStartX(), getStartY(), getEndX() and getEndY().
 */
public class PetalCoordinate {
    private final int startX;
    private final int startY;
    private final int endX;
    private final int endY;

    public PetalCoordinate(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public final int getStartX() {
        return startX;
    }

    public final int getStartY() {
        return startY;
    }

    public final int getEndX() {
        return endX;
    }

    public final int getEndY() {
        return endY;
    }
}
