/*
 * Shows a progress dialog that cycles through bitmaps taken from the Builder's resource ids or
 * file paths. Show decodes the frames once into a CustomView, shows the dialog, and starts a Timer
 * that steps the view through the frames at the Builder's frame rate. The dismiss listener cancels
 * the timer and clears the frames, index and view, so the next show decodes everything again.
 */
package com.quavimex.scanner.opencvcamera.prodlg;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quavimex.scanner.opencvcamera.prodlg.views.CustomView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 提供自定义背景图片播放动画的派生类。
 * */
public final class ACProgressCustom extends ACProgressBaseDialog {

	private Builder builder;
	/**
	 * Running tick counter; its remainder by frameCount picks the frame to show.
	 */
	int frameIndex;
	int frameCount;
	CustomView customView;
	List<Bitmap> frames;
	Timer timer;
	@Override
	public final void show() {
		// The do-while(false) only gives the missing-source branch a break to leave by.
		do {
			// -1 表示未指定图片来源，0 表示资源图片，其余表示文件路径。
			if(builder.sourceType != -1){
				if (customView == null) {
					frames =new ArrayList<Bitmap>();
					// Scaled from getScreenSize by sizeRatio; for example, 1080 times 0.25 gives
					// 270 pixels.
					int sizePx = (int) (getScreenSize(builder.context) * builder.sizeRatio);
					if (builder.sourceType == 0) {
						frameCount=builder.resourceIds.size();
						for (int i = 0; i < frameCount; i++) {
							frames.add(BitmapFactory.decodeResource(
									builder.context.getResources(), builder.resourceIds.get(i)));
						}
					} else {
						frameCount=builder.filePaths.size();
						for (int i = 0; i < frameCount; i++) {
							frames.add(BitmapFactory.decodeFile(builder.filePaths.get(i)));
						}
					}

						customView = new CustomView(builder.context, sizePx,
								frames);
				}
				super.setContentView(customView);
				super.show();
				// 利用timer构造一个动画帧器来不断显示不同背景图片。
				long elapse=(long)(1000/builder.framesPerSecond);
				// A second show while showing replaces the running timer.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				// The tick keeps its own view, since dismiss may clear customView while a tick runs.
				final CustomView view = customView;
				// The period is 1000 / framesPerSecond milliseconds, truncated; 12.5 fps gives 80
				// ms.
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						// With three frames, the index runs 0, 1, 2, 0, and so on. Resetting
						// frameIndex to 1 after index 0 keeps the counter from growing. frameCount
						// must be nonzero for the remainder.
						int index = frameIndex % frameCount;
						view.showFrame(index);
						if(index==0){
							frameIndex=1;
						}else {
							frameIndex++;
						}
					}
				}, elapse,elapse);
			}else{
				Log.d(ACProgressCustom.class.toString(), "you must assign the image source in Builder");
				break;
			}
				
		} while (false);
	}

	protected ACProgressCustom(Builder builder) {
		super(builder.context);
		this.builder = builder;
		// Dismiss stops the animation and drops the frames and view (DismissListener).
		DismissListener dismissListener = new DismissListener();
		dismissListener.dialog = this;
		setOnDismissListener(dismissListener);
	}

	static class DismissListener implements DialogInterface.OnDismissListener {

		ACProgressCustom dialog;

		@Override
		public void onDismiss(DialogInterface di) {
			if(dialog.timer!=null){
				dialog.timer.cancel();
				dialog.timer=null;
			}
			
			if(dialog.frames!=null){
				dialog.frames.clear();
				dialog.frames = null;
			}

			// Zeroed so the next show starts again from the first frame.
			dialog.frameIndex=0;
			dialog.frameCount=0;
			dialog.customView=null;
		}
	}

	public static class Builder {
		private Context context;
		private float sizeRatio;
		private int sourceType;
		private List<String> filePaths;
		private List<Integer> resourceIds;
		private float framesPerSecond;
		
		

	}
}
