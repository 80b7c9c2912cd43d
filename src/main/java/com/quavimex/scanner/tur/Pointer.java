package com.quavimex.scanner.tur;

/**
 * The pointer drawn on the view the tour is playing on (a ring over its centre).
 */
public class Pointer {
    public int color = 0xFFFFFFFF;
}
