/*
 * Integer codes for spin direction and pie style, compared against by the dialog classes.
 */
package com.quavimex.scanner.opencvcamera.prodlg;

public final class ACProgressConstant {
	
	public final static int DIRECTION_CLOCKWISE = 100;

	public final static int STYLE_COMPLETE = 200;
	
}
