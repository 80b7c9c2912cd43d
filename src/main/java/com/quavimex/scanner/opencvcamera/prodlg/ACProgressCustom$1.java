package com.quavimex.scanner.opencvcamera.prodlg;

import android.content.DialogInterface;

class ACProgressCustom$1 implements DialogInterface.OnDismissListener {

	               ACProgressCustom dialog;

	               @Override
	               public void onDismiss(DialogInterface di) {
	                       // Cancelling the timer first stops ticks from reaching customView after
	                       // it is nulled below.
	                       if(dialog.timer!=null){
	                    	   dialog.timer.cancel();
	                    	   dialog.timer=null;
	                       }
	                        
	                       if(dialog.frames!=null){
	                            dialog.frames.clear();
	                            dialog.frames = null;
	                       }

	                       dialog.frameIndex=0;
	                       dialog.frameCount=0;
	                       // With the counters and view cleared, the next show decodes the frames
	                       // again from the builder.
	                       dialog.customView=null;
	               }
	       }
