/*
 * Declares no methods, so implementing it adds no behaviour or contract.
 */
package com.quavimex.scanner.opencvcamera.ui;

public interface ProcessPictureListener {

}
