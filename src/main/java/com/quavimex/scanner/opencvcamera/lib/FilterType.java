package com.quavimex.scanner.opencvcamera.lib;

/**
 * Each constant carries a display label that toString returns instead of the constant name.
 */
public enum FilterType {
    ORIGINAL("original"),
    GRAY_CARTOON("Gray Cartoon"),
    /**
     * The label for SMOOTH_PAINT is "No Filter".
     */
    SMOOTH_PAINT("No Filter"),
    COLOR_PENCIL("Color Pencil"),
    GRAY_PENCIL("Gray Pencil"),
    OIL_PIANT("Oil"),
    PIX_PAINT("Pixel"),
    NORMAL("Change HSV"),
    SKETCH("Sketch Up"),
    COLOR_CARTOON("Magic"),
    SEPIA("Sepia"),
    BANDW("BandW"),
    ;


    private String value = "";

    private FilterType(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }
}
