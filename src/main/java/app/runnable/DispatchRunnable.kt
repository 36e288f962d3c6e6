/*
 * Runs one small action on a loosely typed target, chosen by the integer kind each time run is
 * called. Each branch casts target to the type it needs, so a kind paired with the wrong target
 * fails with a ClassCastException. Any other kind, including negative ones, treats target as a
 * one-argument function.
 */
package app.runnable

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.work.CoroutineWorker
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.revenuecat.purchases.amazon.AmazonBilling
import core.PendingCallback
import database.InvalidationTracker
import database.TrackerCallback
import dropdown.DropdownMenuDelegate
import executor.ProfileExecutor
import futures.AbstractFuture
import kotlinx.coroutines.Job
import support.TargetChecks

/** Runs one of several small tasks, chosen by [kind], on [target]. */
class DispatchRunnable(
    private val kind: Int,
    private val target: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as Toolbar).p()
            1 -> (target as FailingAction).fail()
            2 -> PendingCallback.dispatch(target as PendingCallback)
            // Shows the soft keyboard for this view, with no flags, through the input method
            // service of the view's own context.
            3 -> { val v = target as View; (v.context.getSystemService("input_method") as InputMethodManager).showSoftInput(v, 0) }
            4 -> {
                val t = target as androidx.lifecycle.B_2
                // ON_PAUSE is sent only when i is zero, and the check on the next line runs after
                // it. So a target paused here can also get ON_STOP in the same run.
                if (t.i == 0) { t.j = true; t.m.f(androidx.lifecycle.k_2.a_2.ON_PAUSE) }
                if (t.h == 0 && t.j) { t.m.f(androidx.lifecycle.k_2.a_2.ON_STOP); t.k = true }
            }
            5 -> androidx.profileinstaller.c_2.b(target as Context, ProfileExecutor(1), androidx.profileinstaller.c_2.a, false)
            6 -> { TargetChecks.verify(target); throw NullPointerException() }
            7 -> {
                val t = target as InvalidationTracker
                // The tracker lock is held around the table tracker lock, so disabling, clearing
                // every table state, setting needsSync and closing closeable happen as one step. A
                // null closeable is skipped.
                synchronized(t.lock) {
                    t.enabled = false
                    val obs = t.tableTracker
                    synchronized(obs) {
                        java.util.Arrays.fill(obs.tableStates, false)
                        obs.needsSync = true
                    }
                    t.closeable?.close()
                }
            }
            8 -> { TargetChecks.verify(target); throw NullPointerException() }
            9 -> { target as TrackerCallback; throw NullPointerException() }
            10 -> {
                val worker = target as CoroutineWorker
                // l is cancelled only when m already holds a Cancellation value; otherwise this
                // run does nothing.
                if (worker.m.value is AbstractFuture.Cancellation) {
                    worker.l.cancel(null)
                }
            }
            11 -> (target as Job).cancel(null)
            12 -> (target as CarouselLayoutManager).V0()
            13 -> {
                val t = target as SideSheetBehavior<*>.d_2
                t.b = false
                val behavior = t.`this$0`
                val vt = behavior.p
                // After b is cleared, the task calls a with its own a again while p exists and
                // keeps settling; otherwise x runs only if o is 2.
                if (vt != null && vt.continueSettling()) {
                    t.a(t.a)
                } else if (behavior.o == 2) {
                    behavior.x(t.a)
                }
            }
            14 -> {
                val t = target as DropdownMenuDelegate
                val newVisible = t.autoCompleteTextView.isPopupShowing
                t.onPopupShowingChanged(newVisible)
                t.popupShowing = newVisible
            }
            15 -> (target as TextInputLayout).k.requestLayout()
            else -> AmazonBilling.b(target as Function1<*, *>)
        }
    }
}
