/*
 * Pull-to-refresh indicator that draws the square-with-corner-rings shape. setPercent,
 * offsetTopAndBottom, start and stop only store state and invalidate. draw turns that state into a
 * fade-in over the first 20% of the pull, a half turn up to 70%, and then a filled ring stepping
 * round the corners. After start, draw invalidates itself on every frame, so the ring keeps
 * circling until stop.
 */
package com.brilelia.cuto.android.view.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.baoyz.widget.PullRefreshLayout;
import com.baoyz.widget.RefreshDrawable;
import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.support.c;
import com.brilelia.cuto.android.support.l;

public class CutoProgressDrawable extends RefreshDrawable {
	private Paint mPaint;

	private float mLineStrokeWidth;
	private float mCircleStrokeWidth;
	private float mCenterToLineDistance;
	private float mCircleRadius;

	private float mPercent = 0f;
	private float mOffset;
	private RectF mBounds;
	private float mHeight;
	private float mWidth;

	/**
	 * This is the toolbar height plus the value from l.e, and draw shifts everything down by it.
	 */
	private float mPaddingTop;

	private float mCenterX;
	private float mCenterY;

	private boolean isRunning = false;

	private float mAnimProgress = 0f;

	public CutoProgressDrawable(Context context, PullRefreshLayout layout) {
		super(context, layout);

		Resources r = context.getResources();

		mLineStrokeWidth = r.getDimension(R.dimen.line_stroke_width);
		mCircleStrokeWidth = r.getDimension(R.dimen.circle_stroke_width);
		mCenterToLineDistance = r.getDimension(R.dimen.center_to_line_distance);
		mCircleRadius = r.getDimension(R.dimen.circle_radius);

		mPaddingTop = r.getDimension(R.dimen.toolbar_height) + l.e(context);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mLineStrokeWidth);
	}

	@Override
	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public void start() {
		isRunning = true;
		invalidateSelf();
	}

	@Override
	public void stop() {
		isRunning = false;
		invalidateSelf();
	}

	@Override
	public void setPercent(float percent) {
		mPercent = percent;
		invalidateSelf();
	}

	@Override
	public void setColorSchemeColors(int[] colors) {
		// Do nothing.
	}

	@Override
	public void offsetTopAndBottom(int offset) {
		// Offsets accumulate, and draw moves down by only half of the total.
		mOffset += offset;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// save and restore keep the translate and rotate from leaking into later drawing on the
		// same canvas.
		canvas.save();

		canvas.translate(0, (mPaddingTop + (mOffset / 2)));

		// Between 0.2 and 0.7 the shape turns about its centre; for example, 0.45 gives
		// 0.25/0.5*180 = 90 degrees. At 0.7 the turn would be 180 degrees, which looks the same
		// for this symmetric shape, so dropping the rotation there causes no jump.
		if (mPercent >= 0.2f && mPercent < 0.7f) {
			canvas.rotate(Math.min(mPercent - 0.2f, 0.5f) / 0.5f * 180f, mCenterX, mCenterY);
		}

		// This ramps from 0 to 1 over the first 0.2 (0.1 gives 0.5) and stays at 1. It is passed
		// to c.a together with white.
		float alopha = Math.min(mPercent, 0.2f) / 0.2f;

		mPaint.setColor(c.a(Color.WHITE, alopha));
		mPaint.setStrokeWidth(mLineStrokeWidth);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		float[] xAxisList = { mCenterX - mCenterToLineDistance, mCenterX + mCenterToLineDistance };
		float[] yAxisList = { mCenterY - mCenterToLineDistance, mCenterY + mCenterToLineDistance };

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

		if (mPercent >= 0.7f && !isRunning()) {

			// Each further 0.05 of pull moves the ring one corner clockwise: top-left, top-right,
			// bottom-right, bottom-left. For example, 0.82 gives 2.4, index 2, which is
			// bottom-right.
			float[] anim_key_frame = { (mPercent - 0.7f) / 0.05f };
			int cycleLine = (((int) (anim_key_frame[0])) % 4);

			mPaint.setStrokeWidth(mCircleStrokeWidth);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			float x = 0f;
			float y = 0f;
			switch (cycleLine) {
			case 0:
			default:
				x = xAxisList[0];
				y = yAxisList[0];
				break;
			case 1:
				x = xAxisList[1];
				y = yAxisList[0];
				break;
			case 2:
				x = xAxisList[1];
				y = yAxisList[1];
				break;
			case 3:
				x = xAxisList[0];
				y = yAxisList[1];
				break;
			}

			canvas.drawCircle(x, y, mCircleRadius, mPaint);

		} else if (isRunning()) {

			// The value grows by 10 per frame and wraps to 0 after 1000, so each corner lasts 25
			// frames; 1000 gives 4 % 4 = 0. stop does not reset it, so a restart resumes
			// mid-cycle.
			mAnimProgress = mAnimProgress < 1000f ? mAnimProgress + 10f : 0f;

			float[] anim_key_frame = { mAnimProgress / 250f };
			int cycleLine = (((int) (anim_key_frame[0])) % 4);

			mPaint.setStrokeWidth(mCircleStrokeWidth);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			float x = 0f;
			float y = 0f;
			switch (cycleLine) {
			case 0:
			default:
				x = xAxisList[0];
				y = yAxisList[0];
				break;
			case 1:
				x = xAxisList[1];
				y = yAxisList[0];
				break;
			case 2:
				x = xAxisList[1];
				y = yAxisList[1];
				break;
			case 3:
				x = xAxisList[0];
				y = yAxisList[1];
				break;
			}

			canvas.drawCircle(x, y, mCircleRadius, mPaint);

			// Invalidating from inside draw makes the next frame. Once stop clears the flag, this
			// branch is skipped and the loop ends.
			invalidateSelf();
		}

		canvas.restore();
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		mHeight = getRefreshLayout().getFinalOffset();
		mWidth = mHeight;

		// The square's side is the layout's final offset, centred at half the bounds width and on
		// bounds.top. Width 1080 and offset 200 give centre (540, top).
		mBounds = new RectF(bounds.width() / 2 - mWidth / 2, bounds.top - mHeight / 2, bounds.width() / 2 + mWidth
				/ 2, bounds.top + mHeight / 2);
		mCenterX = mBounds.centerX();
		mCenterY = mBounds.centerY();
	}

}
