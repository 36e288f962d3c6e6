/*
 * Runs a shortcut's work without keeping a screen open. onCreate decodes the shortcut type from
 * the intent action and the retry flag from an extra, both written by IntentFactory.createIntent.
 * It then enqueues one background job for that type and finishes.
 */
package net.evreto.cuto.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.notification.AnalyticManager
import app.notification.AppNotificationManager
import app.notification.BackgroundWorkerManager
import app.utils.ShortcutType

@AndroidEntryPoint
class ShortcutActivity : BaseActivity() {

    @Inject
    lateinit var backgroundWorkerManager: BackgroundWorkerManager

    @Inject
    lateinit var notificationManager: AppNotificationManager

    @Inject
    lateinit var analyticManager: AnalyticManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticManager.logEvent("run_shortcut")

        // A missing action or one that names no ShortcutType makes valueOf throw, so the job falls
        // back to RANDOM.
        val source = try {
            ShortcutType.valueOf(intent.action ?: "")
        } catch (e: Exception) {
            ShortcutType.RANDOM
        }
        val isRetry = intent.getBooleanExtra(IS_RETRY, false)
        if (isRetry) {
            // A retry launch clears the notification with id 2 before the work is enqueued again.
            notificationManager.notificationManager.cancel(RETRY_NOTIFICATION_ID)
        }

        backgroundWorkerManager.enqueueOneTimeWorker(source)
        finish()
    }

    companion object {
        private const val IS_RETRY = "com.brilelia.cuto.android.is_retry"
        private const val RETRY_NOTIFICATION_ID = 2
    }

    class IntentFactory {
        companion object {
            /**
             * The type is stored as the action name so that onCreate can map it back with valueOf.
             */
            fun createIntent(context: Context, source: ShortcutType, isRetry: Boolean): Intent {
                return Intent(context, ShortcutActivity::class.java)
                    .setAction(source.name)
                    .putExtra(IS_RETRY, isRetry)
            }
        }
    }
}
