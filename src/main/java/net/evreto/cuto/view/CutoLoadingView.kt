/*
 * An image view that shows the refresh icon and builds an endless rotation. It hands itself to a
 * LoadingAnimationStarter registered as a global layout listener, so starting the spin is left to
 * that listener.
 */
package net.evreto.cuto.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.dialog.LoadingAnimationStarter
import net.evreto.cuto.R

class CutoLoadingView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {
    /**
     * One full turn about the view's centre (0.5 of its own width and height) every 1500 ms. It
     * repeats without end and eases in and out on each turn.
     */
    val rotateAnimation =
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1500
            repeatCount = Animation.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
        }

    init {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_refresh))
        viewTreeObserver.addOnGlobalLayoutListener(
            LoadingAnimationStarter(this)
        )
    }
}
