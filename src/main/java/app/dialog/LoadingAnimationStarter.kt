package app.dialog

import android.view.View
import android.view.ViewTreeObserver
import net.evreto.cuto.view.CutoLoadingView

class LoadingAnimationStarter(private val loadingView: CutoLoadingView) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Keeps the rotation in step with visibility on every global layout pass; a running rotation
     * goes on.
     */
    override fun onGlobalLayout() {
        if (loadingView.visibility == View.VISIBLE) {
            if (loadingView.animation == null) loadingView.startAnimation(loadingView.rotateAnimation)
        } else {
            loadingView.clearAnimation()
        }

    }
}
