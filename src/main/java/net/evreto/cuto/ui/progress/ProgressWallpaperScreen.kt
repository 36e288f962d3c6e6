/*
 * Renders the progress wallpaper editor from the ProgressWallpaperOptions held in the activity's
 * view model. Each control builds a copy of the current options with one field changed and writes
 * it back to the LiveData, so the screen recomposes and the preview is redrawn. The set button
 * calls the view model's suspend setWallpaper in the activity's lifecycle scope and shows a toast
 * only when it returns true.
 */
package net.evreto.cuto.ui.progress

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.evreto.cuto.R

/** Year progress or countdown options with a preview, and the button that sets the wallpaper. */
@Composable
fun ProgressWallpaperScreen(parent: ProgressWallpaperActivity) {
    val viewModel = parent.viewModel
    // Until the LiveData holds a value, the composable returns early and nothing is drawn.
    val options = viewModel.options.observeAsState().value ?: return
    // The whole options object is replaced on each change, and the new value flows back in through
    // observeAsState on the next composition.
    fun update(change: ProgressWallpaperOptions) {
        viewModel.options.value = change
    }

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The preview bitmap is remembered per options value, so it is rebuilt only when the
        // options change, not on every recomposition.
        val preview = remember(options) { viewModel.preview(options) }
        Image(
            bitmap = preview.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.height(240.dp).align(Alignment.CenterHorizontally),
        )
        // A mode other than "year" or "countdown" leaves both chips unselected; tapping one writes
        // that exact string.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = options.mode == "year", onClick = { update(options.copy(mode = "year")) },
                label = { Text(stringResource(R.string.progress_mode_year)) },
            )
            FilterChip(
                selected = options.mode == "countdown", onClick = { update(options.copy(mode = "countdown")) },
                label = { Text(stringResource(R.string.progress_mode_countdown)) },
            )
        }
        // Style chips work the same way, with "default" and "pixel" as the only values these chips
        // write.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = options.styleType == "default", onClick = { update(options.copy(styleType = "default")) },
                label = { Text(stringResource(R.string.progress_style_default)) },
            )
            FilterChip(
                selected = options.styleType == "pixel", onClick = { update(options.copy(styleType = "pixel")) },
                label = { Text(stringResource(R.string.progress_style_pixel)) },
            )
        }
        // The title field appears only in countdown mode, but countdownTitle stays in the options
        // when the mode switches back to year.
        if (options.mode == "countdown") {
            OutlinedTextField(
                value = options.countdownTitle,
                onValueChange = { update(options.copy(countdownTitle = it)) },
                label = { Text(stringResource(R.string.progress_countdown_title)) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Each switch writes its new checked value into a copy of the options, for example turning
        // showPercentage off copies the options with only that field false.
        OptionSwitch(stringResource(R.string.progress_show_percentage), options.showPercentage) {
            update(options.copy(showPercentage = it))
        }
        OptionSwitch(stringResource(R.string.progress_show_name), options.showName) { update(options.copy(showName = it)) }
        OptionSwitch(stringResource(R.string.progress_show_day_count), options.showDayCount) {
            update(options.copy(showDayCount = it))
        }
        Button(
            onClick = {
                parent.lifecycleScope.launch {
                    // Nothing is shown when setWallpaper returns false, and the launched call is
                    // cancelled along with the activity's lifecycle scope.
                    if (viewModel.setWallpaper()) {
                        Toast.makeText(parent, R.string.progress_set_success, Toast.LENGTH_SHORT).show()
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.menu_set_wallpaper))
        }
    }
}

/**
 * A full-width row with the label weighted to fill the free space, so the switch sits at the right
 * edge; onChange gets the switch's new checked value.
 */
@Composable
private fun OptionSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
