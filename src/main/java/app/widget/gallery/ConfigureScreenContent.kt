/*
 * Lists the wallpaper sources from the activity's view model under sticky section headers, and
 * saves the one the user taps as this widget's configuration. While the source list is still null,
 * a centered progress spinner is shown. Once it loads, a lazy column draws one header followed by
 * its item rows for each group. Tapping a row marks it selected, rewrites the widget's
 * preferences, refreshes the widget, returns an OK result with a toast, and closes the activity.
 */
package app.widget.gallery

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.utils.widgetPreferences
import app.widget.config.WallpaperSource
import net.evreto.cuto.R
import net.evreto.cuto.widget.gallery.ConfigureGalleryWidgetActivity
import theme.BackgroundColor

@Composable
fun ConfigureScreenContent(activity: ConfigureGalleryWidgetActivity, paddingValues: PaddingValues) {
    // This uses remember, not rememberSaveable, so the highlighted row is lost if the activity is
    // recreated. Only the written preferences persist.
    val selectedSourceState = remember { mutableStateOf<WallpaperSource?>(null) }
    val sourcesState = activity.viewModel.sources.collectAsState()
    // derivedStateOf runs the grouping again only when sourcesState.value changes, not on every
    // recomposition of this function.
    val groupedSourcesState = remember {
        derivedStateOf { GroupSourcesByLabel(sourcesState, activity) }
    }

    // Null means the sources are not loaded yet. An empty list gives an empty map, which takes
    // this branch and shows an empty column rather than the spinner.
    if (groupedSourcesState.value != null) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentPadding = PaddingValues(bottom = 48.dp)
        ) {
            SourceSelectionContent(groupedSourcesState, activity, selectedSourceState)
        }
    } else {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}

// Groups the sources under their section header; null while the sources are not loaded yet.
private fun GroupSourcesByLabel(
    sourcesState: State<List<WallpaperSource>?>,
    activity: ConfigureGalleryWidgetActivity
): Map<String, List<WallpaperSource>>? {
    // groupBy keeps keys in the order they are first seen. For example, sources [Collection A,
    // Predefined B, Collection C] give the all-sources header first with [A, C], then the
    // recommended header with [B].
    return sourcesState.value?.groupBy {
        when (it) {
            is WallpaperSource.PredefinedSource -> activity.getString(R.string.gallery_widget_recommended_sources_header)
            is WallpaperSource.CollectionSource -> activity.getString(R.string.gallery_widget_all_sources_header)
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.SourceSelectionContent(
    groupedSourcesState: State<Map<String, List<WallpaperSource>>?>,
    activity: ConfigureGalleryWidgetActivity,
    selectedSourceState: MutableState<WallpaperSource?>
) {
    // The !! relies on the caller reaching this only after the non-null check in
    // ConfigureScreenContent.
    groupedSourcesState.value!!.forEach { (header, sources) ->
        stickyHeader { StickyHeader(header) }
        // Each group's rows are added right after its own header, so that header stays pinned
        // while its rows scroll past.
        SourceListItemContent(sources, activity, selectedSourceState)
    }
}

@Composable
private fun LazyItemScope.StickyHeader(text: String) {
    // The opaque, parent-wide Surface keeps rows scrolling underneath the pinned header from
    // showing through.
    Surface(
        modifier = Modifier.fillParentMaxWidth(),
        color = BackgroundColor
    ) {
        SectionHeaderText(text)
    }
}

@Composable
private fun SectionHeaderText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(
            horizontal = 20.dp,
            vertical = 8.dp
        ),
        style = MaterialTheme.typography.h3
    )
}

private fun LazyListScope.SourceListItemContent(
    sources: List<WallpaperSource>,
    activity: ConfigureGalleryWidgetActivity,
    selectedSourceState: MutableState<WallpaperSource?>
) {
    // Selection is found with equals, so any source equal to the stored one is highlighted, even
    // if it is a different instance.
    items(sources) { source ->
        val isSelected = source == selectedSourceState.value
        activity.WallpaperItem(source, isSelected) {
            SelectSourceAction(source, activity, selectedSourceState)
        }
    }
}

private fun SelectSourceAction(
    source: WallpaperSource,
    activity: ConfigureGalleryWidgetActivity,
    selectedSourceState: MutableState<WallpaperSource?>
) {
    selectedSourceState.value = source
    // Store the chosen source in the widget's own preferences.
    val editor = activity.widgetManager.application.widgetPreferences(activity.widgetId).edit()
    // Clearing first drops keys from an earlier choice. A widget switched from a collection to a
    // predefined source therefore keeps no stale TagId, and the reverse also holds.
    editor.clear()
    editor.putString("SourceName", source.name)
    // Next to SourceName, one subtype-specific key is stored: the predefined source's enum name,
    // or the collection's id.
    if (source is WallpaperSource.PredefinedSource) {
        editor.putString("PredefinedSource", source.source.name)
    } else if (source is WallpaperSource.CollectionSource) {
        editor.putInt("TagId", source.id)
    }
    editor.apply()

    // This runs after the edits are applied, so anything the update reads from these preferences
    // already sees the new choice.
    activity.widgetManager.updateAppWidget(activity, activity.widgetId)
    val resultValue = Intent().putExtra("appWidgetId", activity.widgetId)
    // -1 is Activity.RESULT_OK, and "appWidgetId" is the value of
    // AppWidgetManager.EXTRA_APPWIDGET_ID. This is the success counterpart of the cancel in
    // ConfigureContent.
    activity.setResult(-1, resultValue)
    Toast.makeText(
        activity,
        R.string.gallery_widget_set_success_message,
        Toast.LENGTH_SHORT
    ).show()
    // The result has to be set before finish() for the caller to receive it.
    activity.finish()
}
