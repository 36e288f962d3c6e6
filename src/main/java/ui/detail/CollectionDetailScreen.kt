/*
 * Collects the view model's load flow for the given id and shows a spinner while it reports
 * Loading, or a wallpaper grid once it reports Success. Taps and long presses on grid items are
 * passed on to the caller's handlers, and the top bar's back button calls onBackPressed.
 */
package ui.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.state.LoadState
import app.wallpaper.grid.ListItem
import app.wallpaper.grid.WallpaperGrid
import net.evreto.cuto.R
import net.evreto.cuto.ui.collectiondetail.CollectionDetailViewModel

/**
 * The collection route "collections/{id}/{title}": a top bar with the title and back, then the
 * collection's description and wallpaper cards (the locked ones open the upsell on tap).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollectionDetailScreen(
    id: Int,
    title: String,
    viewModel: CollectionDetailViewModel,
    windowSizeClass: WindowSizeClass,
    onItemSelected: (ListItem) -> Unit,
    onItemDeleted: (ListItem) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The flow is remembered per id, so a new id (such as one delivered by onNewIntent) starts a
    // new load, while recompositions reuse the running collection; LoadState.Loading is shown
    // until the flow first emits.
    val state by remember(id) { viewModel.load(id) }.collectAsState(LoadState.Loading)
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onBackPressed) {
                    Icon(Icons.Filled.ArrowBack, stringResource(R.string.collection_detail_back))
                }
            },
        )
        // Only Loading and Success are handled here; any other state leaves the area below the top
        // bar empty.
        when (val current = state) {
            LoadState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            is LoadState.Success -> WallpaperGrid(
                items = current.data,
                windowSizeClass = windowSizeClass,
                contentPadding = PaddingValues(16.dp),
                modifier = Modifier.fillMaxSize(),
                onItemClickListener = onItemSelected,
                onItemLongClickListener = onItemDeleted,
            )
        }
    }
}
