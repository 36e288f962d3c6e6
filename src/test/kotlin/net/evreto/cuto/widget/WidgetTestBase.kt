package net.evreto.cuto.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.utils.widgetPreferences
import backend.StandInBackend
import net.evreto.cuto.database.WallpaperInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Before
import org.junit.ClassRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Runs the app as it starts (its own application and app component) against the backend
 * stand-in, whose address the base URL setting holds before the application is made. Robolectric's
 * AppWidgetManager is the launcher: it binds the widget ids and shows what the providers push.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class WidgetTestBase {
    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Robolectric hands a widget's broadcast to every manifest receiver whose filter takes the
     * action, even when the intent names its provider; here they go to the named provider only.
     */
    @Before
    fun deliverWidgetBroadcastsByHand() {
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<AppWidgetProvider>()
            .forEach { app.unregisterReceiver(it) }
    }

    /** Hands a broadcast that a widget sent to the provider it names, as the system does. */
    fun deliver(intent: Intent) =
        (Class.forName(intent.component!!.className).getDeclaredConstructor().newInstance() as AppWidgetProvider)
            .onReceive(app, intent)
    val widgets: AppWidgetManager get() = AppWidgetManager.getInstance(app)

    /** Binds a widget id to the provider, as a launcher does when the widget is placed. */
    fun bind(provider: Class<out AppWidgetProvider>, id: Int = 7): Int {
        shadowOf(widgets).bindAppWidgetId(id, ComponentName(app, provider))
        return id
    }

    /** The size a launcher reports for a placed widget (dp). */
    fun resize(id: Int) = widgets.updateAppWidgetOptions(id, Bundle().apply {
        putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110)
        putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 180)
        putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110)
        putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 180)
    })

    /** Options of a widget 250 dp on each side. */
    fun biggerOptions() = Bundle().apply {
        for (key in listOf(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,
            AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)) {
            putInt(key, 250)
        }
    }

    fun updateIntent(id: Int) = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))

    /** What the launcher shows for the widget; null before the first push. */
    fun view(id: Int): View? = shadowOf(widgets).getViewFor(id)

    /** The wallpaper the widget last loaded, as it saved it. */
    fun savedWallpaper(id: Int): WallpaperInfo? =
        WallpaperInfo.fromJson(app.widgetPreferences(id).getString("WallpaperInfo", ""))

    /** The colour of the stand-in's image of the wallpaper (each is one solid colour). */
    fun colourOf(info: WallpaperInfo): Int {
        val request = Request.Builder().url(info.getUrl(WallpaperInfo.Image.Size.FULL)).build()
        return OkHttpClient().newCall(request).execute().use { response ->
            BitmapFactory.decodeStream(response.body!!.byteStream()).getPixel(0, 0)
        }
    }

    /** Waits up to [millis] for background work to give a value; null when it does not. */
    fun <T : Any> waitFor(millis: Long = 30_000, value: () -> T?): T? {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(50)
        }
    }

    fun <T : Any> eventually(value: () -> T?): T = checkNotNull(waitFor(value = value)) { "condition not reached" }
}
