/*
 * Shows a progress dialog holding a PieView built from the Builder's color, ring and ratio
 * settings. Show makes the view on first use and shows the dialog. Only under STYLE_COMPLETE does
 * a Timer then grow the view's sweep step by step, wrapping after a full turn. Dismiss cancels the
 * timer and drops the view, so the next show rebuilds it.
 */
package com.quavimex.scanner.opencvcamera.prodlg;

import android.content.Context;
import android.content.DialogInterface;

import com.quavimex.scanner.opencvcamera.prodlg.views.PieView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 饼状进度对话框，可通过Builder类来修改属性参数。
 */
public class ACProgressPie extends ACProgressBaseDialog {
	PieView pieView;
	private Builder builder;
	/**
	 * Tick counter; its remainder by sliceCount + 1 picks the sweep step.
	 */
	int frameIndex;
	Timer timer ;
	
	@Override
	public void show() {
		do{
			
			/*
			 * 先构造PieView，再根据样式开启timer绘制。
			 */
			if (pieView == null) {
				int sizePx = (int) (getScreenSize(builder.context) * builder.sizeRatio);
				pieView = new PieView(builder.context, sizePx, builder.backgroundColor,
						builder.backgroundAlpha, builder.cornerRadius,
						builder.holeRatio, builder.ringRatio,
						builder.ringSize,builder.ringColor,builder.ringAlpha, builder.arcColor,builder.arcAlpha);
			}
			super.setContentView(pieView);
			super.show();
			
			if (builder.style == ACProgressConstant.STYLE_COMPLETE) {
				// 利用timer构造一个动画帧器来不断更新扇区角度。
				long elapse = (long) (1000 / builder.framesPerSecond);
				// A second show while showing replaces the running timer.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				// The tick keeps its own view, since dismiss may clear pieView while a tick runs.
				final PieView view = pieView;
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						// The + 1 adds a full-circle step. With 12 slices, the index runs 0 to 12
						// and the sweep goes 0, 30, up to 360 degrees, then restarts at 0.
						int index = frameIndex % (builder.sliceCount + 1);
						view.setSweep((360f / builder.sliceCount) * index);
						if (index == 0) {
							frameIndex = 1;
						} else {
							frameIndex++;
						}
					}
				}, elapse, elapse);
			}
			
		}while(false);
	}

	protected ACProgressPie(Builder builder) {
		super(builder.context);
		this.builder = builder;
		// Dismiss stops the sweep timer and drops the view (DismissListener).
		DismissListener dismissListener = new DismissListener();
		dismissListener.dialog = this;
		setOnDismissListener(dismissListener);
	}

	static class DismissListener implements DialogInterface.OnDismissListener {

		ACProgressPie dialog;

		@Override
		public void onDismiss(DialogInterface di) {
			if (dialog.timer != null) {
				dialog.timer.cancel();
				dialog.timer = null;
			}
			dialog.frameIndex = 0;
			dialog.pieView = null;
		}
	}

	public static class Builder {
		private Context context;
		private float sizeRatio;
		private int backgroundColor;
		/**
		 * Number of equal steps in one turn; each step adds 360 / sliceCount degrees.
		 */
		private int sliceCount;
		private int style;
		private float cornerRadius;
		private float backgroundAlpha;
		private float holeRatio;
		private int ringColor;
		private float ringAlpha;
		private int ringSize;
		private int arcColor;
		private float arcAlpha;
		private float ringRatio;
		/**
		 * Timer rate for the sweep; for example, 10 gives a 100 ms period.
		 */
		private float framesPerSecond;
	}
}
