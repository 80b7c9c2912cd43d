package com.quavimex.scanner.gallery;

/**
 * Gallery util class
 */
public class OwnGalleryUtility {
}
