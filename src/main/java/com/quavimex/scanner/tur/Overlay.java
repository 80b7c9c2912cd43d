package com.quavimex.scanner.tur;

import android.view.animation.Animation;

/**
 * The dimmed layer over the screen during the tour, with its enter and exit animations.
 */
public class Overlay {
    public Animation enterAnimation;
    public Animation exitAnimation;
    public int color = 0x66000000;

    public Overlay setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public Overlay setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }
}
