/*
 * Configuration screen for a gallery widget. onCreate injects dependencies and reads the widget id
 * the launcher sent, finishing with a toast if there is none. It then starts loading image sources
 * in the view model on the IO dispatcher and shows a Compose scaffold whose body is drawn by
 * ConfigureScreenContent. The view model is built through Injection's factory, which wraps the
 * default one. WallpaperItem draws one selectable source row with a checkmark when chosen.
 */
package net.evreto.cuto.widget.gallery

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import app.di.Injection
import app.gallery.GalleryViewModel
import app.widget.config.WallpaperSource
import app.widget.gallery.ConfigureScreenContent
import app.widget.gallery.GalleryWidgetManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evreto.cuto.R
import theme.AppTheme

class ConfigureGalleryWidgetActivity : ComponentActivity() {

    @Inject
    lateinit var widgetManager: GalleryWidgetManager

    val viewModel by viewModels<GalleryViewModel>()

    /**
     * Set in onCreate from the launch intent, and 0 until then.
     */
    var widgetId: Int = 0

    /**
     * viewModels() with no factory argument uses this property, so GalleryViewModel is built by
     * Injection's factory, which is given the default factory to wrap.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = Injection.viewModelFactory(this, super.defaultViewModelProviderFactory)

    @Composable
    fun ActivityContent() {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = stringResource(id = R.string.app_name)) },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            // The close button only finishes the activity; no result is set here.
                            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                        }
                    }
                )
            }
        ) {
            // it is the scaffold's inner padding, passed on so the content can keep clear of the
            // top bar; the activity is passed too.
            ConfigureScreenContent(this@ConfigureGalleryWidgetActivity, it)
        }
    }

    @Composable
    fun WallpaperItem(
        wallpaper: WallpaperSource,
        selected: Boolean,
        onClick: () -> Unit,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .selectable(selected = selected, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A source with no name shows an empty label. weight(1f) lets the text take whatever
            // width is left after the 40 dp box.
            Text(
                text = wallpaper.name ?: "",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1f),
                fontSize = 20.sp,
            )

            // The box keeps its 40 dp whether or not it is selected, so labels in selected and
            // unselected rows end at the same place.
            Box(Modifier.size(40.dp)) {
                // show a checkmark
                if (selected) {
                    Icon(
                        Icons.Filled.Check,
                        null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 8.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the lateinit widgetManager is filled before
        // any later setup in this method.
        Injection.inject(this)
        super.onCreate(savedInstanceState)

        // getInt falls back to INVALID_APPWIDGET_ID when the extra is absent, and the elvis covers
        // a null intent or null extras. Every missing-id path therefore ends at
        // INVALID_APPWIDGET_ID.
        widgetId =
            intent?.extras?.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // The early return keeps the image load and setContent from running for an activity that
        // is already finishing.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Toast.makeText(this, "Invalid widget id", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        viewModel.apply {
            // Runs on the IO dispatcher inside viewModelScope. The load is tied to the view
            // model's lifetime, so rotating the activity does not cancel it; it holds the
            // application context, not the activity.
            val appContext = applicationContext
            viewModelScope.launch(Dispatchers.IO) {
                loadImageSources(appContext)
            }
        }

        // The theme is given the activity as its context, and ActivityContent draws the scaffold
        // inside it.
        setContent {
            AppTheme(this@ConfigureGalleryWidgetActivity) {
                ActivityContent()
            }
        }
    }
}
