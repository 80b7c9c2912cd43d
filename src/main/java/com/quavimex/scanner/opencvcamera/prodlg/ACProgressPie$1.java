package com.quavimex.scanner.opencvcamera.prodlg;

import android.content.DialogInterface;

class ACProgressPie$1 implements DialogInterface.OnDismissListener {

		ACProgressPie dialog;

		@Override
		public void onDismiss(DialogInterface di) {
			// This stops the sweep timer and clears the view so the next show rebuilds it.
			if (dialog.timer != null) {
				dialog.timer.cancel();
				dialog.timer = null;
			}
			dialog.frameIndex = 0;
			dialog.pieView = null;
		}
	}
