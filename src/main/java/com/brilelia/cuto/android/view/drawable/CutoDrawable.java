/*
 * Draws a square outline with a ring at each corner, centred in the bounds. onBoundsChange fixes
 * the centre and the corner distance, and draw then paints four sides that stop at the rings, the
 * four rings, and a filled top-right ring when the constructor flag is true. draw reads colour,
 * widths and radius afresh on each call.
 */
package com.brilelia.cuto.android.view.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.brilelia.cuto.android.R;

public class CutoDrawable extends Drawable {
	private Paint mPaint;

	private float mLineStrokeWidth;
	private float mCircleStrokeWidth;
	private float mCenterToLineDistance;
	private float mCircleRadius;

	private boolean shouldFillCircle = true;

	private int paintColor = Color.WHITE;

	private int mCenterX;
	private int mCenterY;

	public CutoDrawable(Context context, boolean isHD) {
		Resources r = context.getResources();

		// Resource sizes are doubled here, while the progress drawable uses the same dimensions
		// undoubled. The corner distance read here lasts only until the first onBoundsChange.
		mLineStrokeWidth = r.getDimension(R.dimen.line_stroke_width) * 2f;
		mCircleStrokeWidth = r.getDimension(R.dimen.circle_stroke_width) * 2f;
		mCenterToLineDistance = r.getDimension(R.dimen.center_to_line_distance) * 2f;
		mCircleRadius = r.getDimension(R.dimen.circle_radius) * 2f;

		shouldFillCircle = isHD;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mLineStrokeWidth);
	}

	@Override
	public void setAlpha(int alpha) {
		// Do nothing
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// Do nothing
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void draw(Canvas canvas) {
		mPaint.setColor(paintColor);
		mPaint.setStrokeWidth(mLineStrokeWidth);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		float[] xAxisList = { mCenterX - mCenterToLineDistance, mCenterX + mCenterToLineDistance };
		float[] yAxisList = { mCenterY - mCenterToLineDistance, mCenterY + mCenterToLineDistance };

		// Each side runs between two corner centres, cut short by the radius at both ends so it
		// meets the ring edges. For example, centre (100,100), distance 40 and radius 10 give a
		// left side at x=60 from y=70 to y=130.
		canvas.drawLine(xAxisList[0], yAxisList[0] + mCircleRadius, xAxisList[0], yAxisList[1] - mCircleRadius, mPaint);
		canvas.drawLine(xAxisList[0] + mCircleRadius, yAxisList[0], xAxisList[1] - mCircleRadius, yAxisList[0], mPaint);
		canvas.drawLine(xAxisList[1], yAxisList[0] + mCircleRadius, xAxisList[1], yAxisList[1] - mCircleRadius, mPaint);
		canvas.drawLine(xAxisList[0] + mCircleRadius, yAxisList[1], xAxisList[1] - mCircleRadius, yAxisList[1], mPaint);

		mPaint.setStrokeWidth(mCircleStrokeWidth);
		mPaint.setStyle(Paint.Style.STROKE);

		canvas.drawCircle(xAxisList[0], yAxisList[0], mCircleRadius, mPaint);
		canvas.drawCircle(xAxisList[0], yAxisList[1], mCircleRadius, mPaint);
		canvas.drawCircle(xAxisList[1], yAxisList[0], mCircleRadius, mPaint);
		canvas.drawCircle(xAxisList[1], yAxisList[1], mCircleRadius, mPaint);

		// Only the corner at the right x and top y is redrawn filled, over its ring.
		if (shouldFillCircle) {
			mPaint.setStrokeWidth(mCircleStrokeWidth);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			canvas.drawCircle(xAxisList[1], yAxisList[0], mCircleRadius, mPaint);
		}
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		mCenterX = bounds.centerX();
		mCenterY = bounds.centerY();

		// The distance leaves room for a ring and its stroke inside the smaller half. Bounds
		// (0,0,200,100), radius 10 and stroke 4 give centre (100,50) and distance 50-10-4=36. The
		// centre is absolute, so this matches half the size only when the bounds start at 0.
		mCenterToLineDistance = Math.min(mCenterX, mCenterY) - mCircleRadius - mCircleStrokeWidth;
	}

	/**
	 * The distance is refitted only in onBoundsChange, so changing width or radius after bounds
	 * are set can push the rings past the edge.
	 */
	public void setStrokeWidth(float width) {
		mCircleStrokeWidth = width;
		mLineStrokeWidth = width;
	}

	public void setPaintColor(int color) {
		paintColor = color;
	}

	public void setCircleRadius(float radius) {
		mCircleRadius = radius;
	}

}
