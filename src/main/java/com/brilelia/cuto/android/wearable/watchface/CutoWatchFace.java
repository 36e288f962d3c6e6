/*
 * A canvas watch face that fills the screen with the photo PhotoManager marks as current. If that
 * photo cannot be decoded, it falls back to a bundled default wallpaper. While visible, the engine
 * registers a receiver for the UPDATE broadcast; each broadcast invalidates the face, so the next
 * onDraw reloads the current photo from disk. Window insets choose the drawing inset and system UI
 * placement for round or square screens. In ambient mode the paint gets a grayscale filter.
 */
package com.brilelia.cuto.android.wearable.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.brilelia.cuto.android.R;
import com.brilelia.cuto.android.wearable.dao.PhotoManager;

public class CutoWatchFace extends CanvasWatchFaceService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    private class Engine extends CanvasWatchFaceService.Engine {

        private Rect region;
        private int inset;
        private UpdateReceiver mReceiver;
        private ColorMatrixColorFilter mAmbientFilter;
        Paint mBackgroundPaint;
        boolean mAmbient;
        boolean mLowBitAmbient;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            region = new Rect();
            mBackgroundPaint = new Paint();
            mBackgroundPaint.setFilterBitmap(true);
            // Saturation 0 strips all color, giving the grayscale filter used only in ambient
            // mode.
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            mAmbientFilter = new ColorMatrixColorFilter(colorMatrix);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The receiver exists only while visible; registering and unregistering are paired
            // through this callback.
            if (visible) {
                registerReceiver();
                invalidate();
            } else {
                unregisterReceiver();
            }
        }

        private void registerReceiver() {
            mReceiver = new UpdateReceiver();
            IntentFilter filter = new IntentFilter("com.brilelia.cuto.android.wearable.UPDATE");
            CutoWatchFace.this.registerReceiver(mReceiver, filter);
        }

        private void unregisterReceiver() {
            CutoWatchFace.this.unregisterReceiver(mReceiver);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            if (insets.isRound()) {
                // A negative inset enlarges the region, so on round screens the image extends 2 px
                // past each edge.
                this.inset = -2;
                this.setWatchFaceStyle(new WatchFaceStyle.Builder(
                        CutoWatchFace.this)
                        .setHotwordIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                        .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
                        .setShowSystemUiTime(true)
                        .setShowUnreadCountIndicator(true)
                        .setStatusBarGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                        .setViewProtectionMode(WatchFaceStyle.PROTECT_HOTWORD_INDICATOR |
                                WatchFaceStyle.PROTECT_STATUS_BAR)
                        .build());
            } else {
                // Square screens shrink the drawing region by a padding resource on every side.
                this.inset = CutoWatchFace.this.getResources()
                        .getDimensionPixelOffset(R.dimen.padding_square);
                this.setWatchFaceStyle(new WatchFaceStyle.Builder(
                        CutoWatchFace.this)
                        .setHotwordIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                        .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
                        .setShowSystemUiTime(true)
                        .setShowUnreadCountIndicator(true)
                        .setStatusBarGravity(Gravity.TOP | Gravity.END)
                        .setViewProtectionMode(WatchFaceStyle.PROTECT_HOTWORD_INDICATOR |
                                WatchFaceStyle.PROTECT_STATUS_BAR)
                        .build());
            }
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Acts only on a real change, so repeated identical notifications do not swap the
            // filter or force a redraw.
            if (mAmbient != inAmbientMode) {
                mAmbient = inAmbientMode;
                mBackgroundPaint.setColorFilter(mAmbient ? mAmbientFilter : null);
                invalidate();
            }
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // The photo is decoded from disk on every frame, which keeps the face in step with the
            // latest selection.
            Bitmap bitmap = loadCurrentPhoto();
            if (bitmap == null) {
                bitmap = loadPreview();
            }
            region.set(bounds);
            // Sets the height equal to the width from the top, so the target is square. For
            // example, bounds 0,0,320,290 become 0,0,320,320, then -2,-2,322,322 with the round
            // inset.
            region.bottom = region.width();
            region.inset(inset, inset);
            // A null source rectangle scales the whole bitmap into the region.
            canvas.drawBitmap(bitmap, null, region, mBackgroundPaint);
            // The bitmap is freed right after drawing because the next frame decodes a new one.
            bitmap.recycle();
        }

        private Bitmap loadCurrentPhoto() {
            PhotoManager photoManager = PhotoManager
                    .getInstance(getApplicationContext());
            // BitmapFactory.decodeFile returns null when the path cannot be decoded, which
            // triggers the preview fallback in onDraw.
            String path = photoManager.getPath(photoManager.getCurrent());
            return BitmapFactory.decodeFile(path);
        }

        private Bitmap loadPreview() {
            return BitmapFactory.decodeResource(getResources(), R.drawable.default_wallpaper);
        }

        public class UpdateReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("UpdateReceiver", "onReceive");
                // Invalidating only schedules a redraw; onDraw then picks up whatever photo is now
                // current.
                Engine.this.invalidate();
            }
        }
    }
}
