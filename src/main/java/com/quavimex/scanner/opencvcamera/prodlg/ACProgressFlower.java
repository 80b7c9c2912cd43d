/*
 * Shows a progress dialog holding a FlowerView built from the Builder's petal, color, radius and
 * text settings. Builder holds the defaults and a few setters, and build passes it to the private
 * constructor. Show makes the view on first use, shows the dialog and starts a Timer that advances
 * the view's offset. Dismiss cancels the timer and drops the view so the next show rebuilds it.
 */
package com.quavimex.scanner.opencvcamera.prodlg;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.quavimex.scanner.opencvcamera.prodlg.views.FlowerView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 由圆环及中心焦点组成。
 * 
 * 可通过Builder进行属性设置。
 */
public class ACProgressFlower extends ACProgressBaseDialog {
	private FlowerView flowerView;
	private Builder builder;
	private Timer timer;
	/**
	 * Tick counter; its remainder by petalCount gives the offset step.
	 */
	private int TimerIndex = 0;
	private ACProgressFlower(Builder builder) {
		super(builder.context);
		this.builder = builder;
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface di) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				TimerIndex = 0;
				flowerView = null;
			}
		});
	}

	public static class Builder {
		private Context context;
		private float sizeRatio = 0.25f;
		private float innerRadiusRatio = 0.55f;
		private float outerRadiusRatio = 0.27f;
		private int backgroundColor = Color.BLACK;
		private int primaryColor = Color.WHITE;
		private int secondaryColor = Color.DKGRAY;
		private int petalCount = 12;
		private int petalWidth = 9;
		private float petalAlpha = 0.5f;
		private float cornerRadius = 20f;
		private float backgroundAlpha = 0.5f;
		/**
		 * Show tests only for DIRECTION_CLOCKWISE, and any other value reverses the offset order.
		 */
		private int direction = ACProgressConstant.DIRECTION_CLOCKWISE;
		/**
		 * Ticks per second; 9 gives a period of 1000 / 9, truncated to 111 ms.
		 */
		private float speed = 9;
		private String text = null;
		private int textColor = Color.WHITE;
		private float textAlpha = 0.5f;
		private float textSize = 40f;
		private int padding = 40;
		private boolean hasText = true;

		public Builder(Context context) {
			this.context = context;
		}

		public final Builder setClockwise() {
			direction = ACProgressConstant.DIRECTION_CLOCKWISE;
			return this;
		}

		public final Builder setPrimaryColor(int color) {
			primaryColor = color;
			return this;
		}

		public final Builder setSecondaryColor(int color) {
			secondaryColor = color;
			return this;
		}

		public final ACProgressFlower build() {
			return new ACProgressFlower(this);
		}
	}

	@Override
	public void show() {
		if (flowerView == null) {
			// Builder view settings take effect only here, on the first show after build or
			// dismiss; an already-made view keeps its old settings.
			int sizePx = (int) (getScreenSize(builder.context) * builder.sizeRatio);
			flowerView = new FlowerView(builder.context, sizePx, builder.backgroundColor, builder.backgroundAlpha, builder.cornerRadius,
					builder.petalWidth, builder.petalCount, builder.petalAlpha, builder.innerRadiusRatio,
					builder.outerRadiusRatio, builder.primaryColor, builder.secondaryColor, builder.text,
					builder.textSize, builder.textColor, builder.textAlpha, builder.padding, builder.hasText);
		}
		super.setContentView(flowerView);
		super.show();
		// 利用timer构造一个动画帧器来不断更新花瓣偏移。
		long elapse=(long)(1000/builder.speed);
		// A second show while showing replaces the running timer.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The tick keeps its own view, since dismiss may clear flowerView while a tick runs.
		final FlowerView view = flowerView;
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// With 12 petals, clockwise offsets run 0 to 11 and then wrap; otherwise
				// petalCount - 1 - index gives 11 down to 0. Resetting TimerIndex to 1 after index
				// 0 keeps it bounded.
				int index=TimerIndex % builder.petalCount;
				if (builder.direction == ACProgressConstant.DIRECTION_CLOCKWISE) {
					view.setOffset(index);
				}else{
					view.setOffset(builder.petalCount-1-index);
				}
				if (index==0) {
					TimerIndex=1;
				}else{
					TimerIndex++;
				}	
			}
		}, elapse,elapse);
	}
}
