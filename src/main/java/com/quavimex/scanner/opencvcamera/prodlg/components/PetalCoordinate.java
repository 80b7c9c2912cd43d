package com.quavimex.scanner.opencvcamera.prodlg.components;

/**
 * One petal of the flower HUD: a line from (startX, startY) to (endX, endY), read back by
 * FlowerView through a(), b(), c() and d().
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

    public final int a() {
        return startX;
    }

    public final int b() {
        return startY;
    }

    public final int c() {
        return endX;
    }

    public final int d() {
        return endY;
    }
}
