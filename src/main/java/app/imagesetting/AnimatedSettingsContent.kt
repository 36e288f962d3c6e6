package app.imagesetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.imagesetting.ImageSettingActivity

/**
 * The blur panel: a padded column holding a row with the blur slider and a row with the main/lock
 * target buttons.
 */
@Composable
fun BlurSettingPanel(
  showSettings: MutableState<Boolean>,
  widthState: MutableState<Float>,
  heightState: MutableState<Float>,
  aspectLocked: MutableState<Boolean>,
  wallpaper: WallpaperInfo?,
  previousWallpaper: WallpaperInfo?,
  viewModel: ImageSettingViewModel
) {
  val padding = 8.dp
  val insets = WindowInsets.navigationBars.asPaddingValues()
  // Column holding the slider row and the target buttons row
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(Color.Black.copy(alpha = 0.5f))
      .padding(padding, padding, padding, padding + insets.calculateBottomPadding()),
    horizontalAlignment = Alignment.Start
  ) {
    // Row with the icon and the blur slider
    val bottomPadding = 16.dp
    Row(
      modifier = Modifier.fillMaxWidth().padding(bottom = bottomPadding),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Image(
        painter = painterResource(2131230906), contentDescription = stringResource(2131886231),
        modifier = Modifier.padding(bottomPadding)
      )
      val animatableState = showSettings
      // The selected target decides which level the slider shows: widthState holds the main level
      // and heightState the lock level.
      val mainSelected = ImageSettingActivity.isMainSelected(animatableState)
      val sliderValue = if (mainSelected) {
        ImageSettingActivity.getMainBlurLevel(widthState)
      } else {
        ImageSettingActivity.getLockBlurLevel(heightState)
      }
      // The change callback gets only the three states; the finish action also gets aspectLocked,
      // both wallpapers and the view model.
      Slider(
        value = sliderValue,
        onValueChange = { value ->
          if (animatableState.value) widthState.value = value else heightState.value = value
        },
        modifier = Modifier.fillMaxWidth(),
        // The slider range is 0 to 100; ApplyCropSizeAction later truncates these floats to Int.
        valueRange = 0f..100f,
        onValueChangeFinished = {
          aspectLocked.value = true
          ImageSettingActivity.applyWallpaper(animatableState, widthState, heightState, wallpaper, previousWallpaper, viewModel)
        },
        colors = SliderDefaults.colors(thumbColor = Color.White, activeTrackColor = Color.Gray)
      )
    }

    // Row with the two target buttons
    Row(
      modifier = Modifier.fillMaxWidth().padding(bottom = bottomPadding),
      horizontalArrangement = Arrangement.SpaceEvenly,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The lock button uses the negated test, so exactly one of the two buttons is highlighted at
      // any time.
      TargetButton(stringResource(2131886311), showSettings.value) {
        showSettings.value = true
        ImageSettingActivity.applyWallpaper(showSettings, widthState, heightState, wallpaper, previousWallpaper, viewModel)
      }
      TargetButton(stringResource(2131886283), !showSettings.value) {
        showSettings.value = false
        ImageSettingActivity.applyWallpaper(showSettings, widthState, heightState, wallpaper, previousWallpaper, viewModel)
      }
    }
  }
}

@Composable
private fun TargetButton(label: String, selected: Boolean, onClick: () -> Unit) {
  Text(
    text = label,
    modifier = Modifier
      .background(if (selected) Color.Black else Color.Transparent, MaterialTheme.shapes.small)
      .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
      .padding(12.dp),
    color = Color.White,
    fontSize = 16.sp
  )
}
