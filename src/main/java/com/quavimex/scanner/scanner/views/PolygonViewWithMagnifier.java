/*
 * Overlays a draggable four-corner outline on its content, built from eight circle handles added
 * as children. Four corner handles are moved freely by TouchListenerImpl, and four midpoint
 * handles use MidPointTouchListenerImpl to shift a pair of corners together. Both listeners move
 * child views and invalidate the layout. dispatchDraw then strokes lines between the corner
 * centres and snaps each midpoint handle back to halfway between its two corners. When a drag
 * ends, the line colour is chosen by isQuadrilateral on the positions from getCornerQuadrants.
 */
package com.quavimex.scanner.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavimex.scanner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolygonViewWithMagnifier extends FrameLayout {
	protected Context context;
	private ImageView bottomLeftCorner;
	private ImageView bottomMidHandle;
	private ImageView bottomRightCorner;
	private boolean isDragging = false;
	private ImageView leftMidHandle;
	private Paint linePaint;
	private Paint maskPaint;
	private Matrix matrix;
	/**
	 * Only read, by the corner listener, where it is added to both magnifierCenter coordinates.
	 */
	private int magnifierOffset;
	private PointF magnifierCenter;
	private int magnifierSize = 150;
	
	/**
	 * Refers to this instance so the inner listener classes can read the outer view's size and
	 * invalidate it.
	 */
	private PolygonViewWithMagnifier self;
	private ImageView rightMidHandle;
	private ImageView topLeftCorner;
	private ImageView topMidHandle;
	private ImageView topRightCorner;

	public PolygonViewWithMagnifier(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public PolygonViewWithMagnifier(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public PolygonViewWithMagnifier(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Builds one circle handle at the given parent coordinates with a corner-drag listener;
	 * initViews replaces that listener on the four midpoint handles.
	 */
	private ImageView createHandle(int x, int y) {
		ImageView handle = new ImageView(this.context);
		handle.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		handle.setImageResource(R.drawable.circle);
		handle.setX(x);
		handle.setY(y);
		handle.setOnTouchListener(new TouchListenerImpl());
		return handle;
	}

	/**
	 * Keys each point by its side of the centroid: 0 above-left, 1 above-right, 2 below-left, 3
	 * below-right, and -1 when a coordinate equals the centroid's. Points with the same key
	 * overwrite each other, so the map can hold fewer entries than there are points. Example:
	 * (0,0), (10,0), (0,100) and (100,100) give centroid (27.5, 50); the first two both get key 0,
	 * which leaves three entries.
	 */
	private static Map<Integer, PointF> indexByQuadrant(List<PointF> unorderedPoints) {
		// calculate the mid point of the polygon
		PointF midPos = new PointF();
		int size = unorderedPoints.size();
		for (PointF point : unorderedPoints) {
			// Dividing each term by size builds the mean as it goes; an empty list leaves the
			// centroid at (0,0) and returns an empty map.
			midPos.x += point.x / size;
			midPos.y += point.y / size;
		}

		// create a map
		Map<Integer, PointF> orderedPoints = new HashMap<Integer, PointF>();

		// order the point by top left, top right, bottom left, and bottom right
		// as the first, second, third, and four respectively
		for (PointF point : unorderedPoints) {
			int index = -1;
			if (point.x < midPos.x && point.y < midPos.y) {
				index = 0;
			} else if (point.x > midPos.x && point.y < midPos.y) {
				index = 1;
			} else if (point.x < midPos.x && point.y > midPos.y) {
				index = 2;
			} else if (point.x > midPos.x && point.y > midPos.y) {
				index = 3;
			}

			orderedPoints.put(index, point);

		}

		return orderedPoints;
	}

	/**
	 * True when the map holds four distinct keys, so none of the four input points was overwritten
	 * by another; the touch listeners use it to pick the line colour.
	 */
	public static boolean isQuadrilateral(Map<Integer, PointF> cornerQuadrants) {
		return cornerQuadrants.size() == 4;
	}

	/**
	 * Runs from every constructor, before any layout, so getWidth() and getHeight() are still 0
	 * here and every handle starts at the origin. The corners stay there until dragged.
	 */
	private void initViews() {
		this.self = this;
		topLeftCorner = createHandle(0, 0);
		topRightCorner = createHandle(getWidth(), 0);
		bottomLeftCorner = createHandle(0, getHeight());
		bottomRightCorner = createHandle(getWidth(), getHeight());
		leftMidHandle = createHandle(0, getHeight() / 2);
		// The corner handles must already exist, because each midpoint listener keeps references
		// to the two corners it moves; this call replaces the corner listener set by createHandle.
		leftMidHandle.setOnTouchListener(new MidPointTouchListenerImpl(topLeftCorner, bottomLeftCorner));
		topMidHandle = createHandle(0, getWidth() / 2);
		topMidHandle.setOnTouchListener(new MidPointTouchListenerImpl(topLeftCorner, topRightCorner));
		bottomMidHandle = createHandle(0, getHeight() / 2);
		bottomMidHandle.setOnTouchListener(new MidPointTouchListenerImpl(bottomLeftCorner, bottomRightCorner));
		rightMidHandle = createHandle(0, getHeight() / 2);
		rightMidHandle.setOnTouchListener(new MidPointTouchListenerImpl(topRightCorner, bottomRightCorner));
		addView(topLeftCorner);
		addView(topRightCorner);
		addView(leftMidHandle);
		addView(topMidHandle);
		addView(bottomMidHandle);
		addView(rightMidHandle);
		addView(bottomLeftCorner);
		addView(bottomRightCorner);

		linePaint = new Paint();
		maskPaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.frame_line_color));
		linePaint.setStrokeWidth(2);
		linePaint.setAntiAlias(true);

		// initialize the magnifier resources
		magnifierCenter = new PointF(0, 0);
		matrix = new Matrix();
	}

	public final Map<Integer, PointF> getCornerQuadrants() {
		List<PointF> unorderedPoints = new ArrayList<PointF>();
		unorderedPoints.add(new PointF(this.topLeftCorner.getX(), this.topLeftCorner.getY()));
		unorderedPoints.add(new PointF(this.topRightCorner.getX(), this.topRightCorner.getY()));
		unorderedPoints.add(new PointF(this.bottomLeftCorner.getX(), this.bottomLeftCorner.getY()));
		unorderedPoints.add(new PointF(this.bottomRightCorner.getX(), this.bottomRightCorner.getY()));
		return indexByQuadrant(unorderedPoints);
	}

	protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
		super.attachViewToParent(child, index, params);
	}

	/**
	 * super draws the children first, so the outline appears on top of the handles.
	 */
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Each line joins handle centres, found as the view's position plus half its size.
		canvas.drawLine(topLeftCorner.getX() + topLeftCorner.getWidth() / 2, topLeftCorner.getY() + topLeftCorner.getHeight() / 2, bottomLeftCorner.getX() + bottomLeftCorner.getWidth() / 2, bottomLeftCorner.getY() + bottomLeftCorner.getHeight() / 2, this.linePaint);
		canvas.drawLine(topLeftCorner.getX() + topLeftCorner.getWidth() / 2, topLeftCorner.getY() + topLeftCorner.getHeight() / 2, topRightCorner.getX() + topRightCorner.getWidth() / 2, topRightCorner.getY() + topRightCorner.getHeight() / 2, this.linePaint);
		canvas.drawLine(topRightCorner.getX() + topRightCorner.getWidth() / 2, topRightCorner.getY() + topRightCorner.getHeight() / 2, bottomRightCorner.getX() + bottomRightCorner.getWidth() / 2, bottomRightCorner.getY() + bottomRightCorner.getHeight() / 2, this.linePaint);
		canvas.drawLine(bottomLeftCorner.getX() + bottomLeftCorner.getWidth() / 2, bottomLeftCorner.getY() + bottomLeftCorner.getHeight() / 2, bottomRightCorner.getX() + bottomRightCorner.getWidth() / 2, bottomRightCorner.getY() + bottomRightCorner.getHeight() / 2, this.linePaint);

		// redraw midpoints
		leftMidHandle.setX(bottomLeftCorner.getX() - (bottomLeftCorner.getX() - topLeftCorner.getX()) / 2);
		leftMidHandle.setY(bottomLeftCorner.getY() - (bottomLeftCorner.getY() - topLeftCorner.getY()) / 2);

		rightMidHandle.setX(bottomRightCorner.getX() - (bottomRightCorner.getX() - topRightCorner.getX()) / 2);
		rightMidHandle.setY(bottomRightCorner.getY() - (bottomRightCorner.getY() - topRightCorner.getY()) / 2);

		bottomMidHandle.setX(bottomRightCorner.getX() - (bottomRightCorner.getX() - bottomLeftCorner.getX()) / 2);
		bottomMidHandle.setY(bottomRightCorner.getY() - (bottomRightCorner.getY() - bottomLeftCorner.getY()) / 2);

		topMidHandle.setX(topRightCorner.getX() - (topRightCorner.getX() - topLeftCorner.getX()) / 2);
		topMidHandle.setY(topRightCorner.getY() - (topRightCorner.getY() - topLeftCorner.getY()) / 2);

	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Event coordinates are relative to the handle, which moves with the drag. event - downPoint
	 * is therefore the finger's offset from the grabbed spot, and adding it to the handle's
	 * current position keeps that spot under the finger.
	 */
	private class TouchListenerImpl implements OnTouchListener {

		
		PointF downPoint = new PointF();
		PointF viewOrigin = new PointF();
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				isDragging = true;
				PointF moveDiff = new PointF(event.getX() - this.downPoint.x, event.getY() - this.downPoint.y);

				int newX = (int) (this.viewOrigin.x + moveDiff.x);
				int newY = (int) (this.viewOrigin.y + moveDiff.y);
				int rightMargin = self.getWidth();

				int bottomMargin = self.getHeight();

				// A move is applied only if the whole handle stays strictly inside the parent;
				// otherwise the handle and viewOrigin keep their values. Example: in a 500-wide
				// view, a 40-wide handle at x 450 dragged by +15 would end at 505, so the move is
				// rejected.
				if ((this.viewOrigin.x + moveDiff.x + v.getWidth()) < rightMargin
						&& (this.viewOrigin.y + moveDiff.y + v.getHeight()) < bottomMargin
						&& (this.viewOrigin.x + moveDiff.x) > 0 && (this.viewOrigin.y + moveDiff.y) > 0) {
					v.setX(newX);
					v.setY(newY);
					this.viewOrigin = new PointF(v.getX(), v.getY());
				}

				// Derived from the last accepted position, moved left by the handle width and up
				// by half its height, plus magnifierOffset.
				magnifierCenter.x = this.viewOrigin.x - v.getWidth() + magnifierOffset;
				magnifierCenter.y = this.viewOrigin.y - v.getHeight() / 2 + magnifierOffset;
				break;
				
			case MotionEvent.ACTION_DOWN:
				isDragging = true;
				this.downPoint.x = event.getX();
				this.downPoint.y = event.getY();
				this.viewOrigin = new PointF(v.getX(), v.getY());

				magnifierCenter.x = this.viewOrigin.x - v.getWidth() + magnifierOffset;
				magnifierCenter.y = this.viewOrigin.y - v.getHeight() / 2 + magnifierOffset;
				break;

			// Recolours the outline by whether the four corners still map to four distinct
			// quadrant keys; execution then falls through to default.
			case MotionEvent.ACTION_UP:
				isDragging = false;
				int lineColor = PolygonViewWithMagnifier.isQuadrilateral(getCornerQuadrants()) ? getResources().getColor(R.color.frame_line_color) : getResources().getColor(R.color.frame_line_color1);
				linePaint.setColor(lineColor);
			default:
				break;
			}
			// Invalidating after every event makes dispatchDraw redraw the lines and midpoints.
			// Returning true keeps this handle receiving the rest of the gesture.
			self.invalidate();
			return true;
		}
	}

	private class MidPointTouchListenerImpl implements OnTouchListener {

		private ImageView firstHandle;
		PointF downPoint = new PointF();
		PointF viewOrigin = new PointF();
		private ImageView secondHandle;

		public MidPointTouchListenerImpl(ImageView firstHandle, ImageView secondHandle) {
			this.firstHandle = firstHandle;
			this.secondHandle = secondHandle;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downPoint.x = event.getX();
				downPoint.y = event.getY();
				viewOrigin = new PointF(v.getX(), v.getY());
				break;
			case MotionEvent.ACTION_UP:
				int lineColor = PolygonViewWithMagnifier.isQuadrilateral(getCornerQuadrants()) ? getResources().getColor(R.color.frame_line_color) : getResources().getColor(R.color.frame_line_color1);
				linePaint.setColor(lineColor);
				break;
			case MotionEvent.ACTION_MOVE:
				PointF moveDiff = new PointF(event.getX() - downPoint.x, event.getY() - downPoint.y);
				// Compares the corners' horizontal and vertical spread. A non-positive result
				// means the side is at least as tall as it is wide, so the drag moves along x;
				// otherwise it moves along y. Example: corners (0,0) and (10,400) give 10 - 400 =
				// -390, an x move.
				float diff = Math.abs(firstHandle.getX() - secondHandle.getX()) - Math.abs(firstHandle.getY() - secondHandle.getY());
				if (diff <= 0) {
					// horizontal
					if (secondHandle.getX() + moveDiff.x + v.getWidth() < self.getWidth() && (secondHandle.getX() + moveDiff.x) > 0) {
						v.setX((int) (viewOrigin.x + moveDiff.x));
						viewOrigin = new PointF(v.getX(), v.getY());

						secondHandle.setX((int) (secondHandle.getX() + moveDiff.x));
					}

					if (firstHandle.getX() + moveDiff.x + v.getWidth() < self.getWidth() && (firstHandle.getX() + moveDiff.x) > 0) {
						v.setX((int) (viewOrigin.x + moveDiff.x));
						viewOrigin = new PointF(v.getX(), v.getY());

						firstHandle.setX((int) (firstHandle.getX() + moveDiff.x));
					}

				} else {
					// vertical
					if (secondHandle.getY() + moveDiff.y + v.getHeight() < self.getHeight() && (secondHandle.getY() + moveDiff.y) > 0) {
						v.setY((int) (viewOrigin.y + moveDiff.y));
						viewOrigin = new PointF(v.getX(), v.getY());

						secondHandle.setY((int) (secondHandle.getY() + moveDiff.y));
					}
					if (firstHandle.getY() + moveDiff.y + v.getHeight() < self.getHeight() && (firstHandle.getY() + moveDiff.y) > 0) {
						v.setY((int) (viewOrigin.y + moveDiff.y));
						viewOrigin = new PointF(v.getX(), v.getY());

						firstHandle.setY((int) (firstHandle.getY() + moveDiff.y));

					}
				}
			default:
				break;
			}
			self.invalidate();
			return true;
		}

	}



}
