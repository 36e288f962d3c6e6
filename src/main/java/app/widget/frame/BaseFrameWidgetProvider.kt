/*
 * Base provider for frame widgets: each subclass only supplies a FrameWidgetConfig, and every
 * lifecycle callback is final. onReceive injects widgetManager and then lets the super class
 * dispatch the broadcast. That dispatch is what calls onUpdate and onAppWidgetOptionsChanged, and
 * both of them pass work to widgetManager. Regular updates ask for network loading, while size
 * changes reuse existing data. Deleting a widget removes the preferences file named after its id.
 */
package app.widget.frame

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import javax.inject.Inject

import app.di.Injection
import app.log.LoggerFactory

import app.widget.config.WidgetSizeCalculator

import net.evreto.cuto.R

abstract class BaseFrameWidgetProvider : AppWidgetProvider() {
    @Inject
    lateinit var widgetManager: FrameWidgetManager
    val logger = LoggerFactory.getLogger("FrameWidget")

    abstract fun getWidgetConfig(): FrameWidgetConfig

    final override fun onReceive(context: Context, intent: Intent) {
        // Must come before super.onReceive, because the callbacks it dispatches read the lateinit
        // widgetManager and would throw if it were not yet injected.
        Injection.inject(this, context)

        super.onReceive(context, intent)

        when (intent.action) {
            "net.evreto.cuto.widget.frame.SHOW_SUCCESS_TOAST" -> {
                Toast.makeText(context, R.string.message_frame_widget_created, Toast.LENGTH_SHORT).show()
            }

            else -> {
            }
        }
    }

    final override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Each id gets an update with network loading enabled and a size computed without an
        // options bundle.
        appWidgetIds.forEach { widgetId ->
            widgetManager.updateWidget(
                context,
                appWidgetManager,
                widgetId,
                getWidgetConfig(),
                true,
                WidgetSizeCalculator(context).getSizePx(widgetId, null)
            )
        }
    }

    final override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // The new options bundle gives the resized dimensions, so the frame and wallpaper are
        // rebuilt for that size without forcing a reload.
        val newSize = WidgetSizeCalculator(context).getSizePx(appWidgetId, newOptions)
        logger.info("onAppWidgetOptionsChanged: $appWidgetId, new size: $newSize")
        widgetManager.updateWidget(context, appWidgetManager, appWidgetId, getWidgetConfig(), false, newSize)
    }

    final override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            context.deleteSharedPreferences("appwidget_$appWidgetId")
        }
    }
}
