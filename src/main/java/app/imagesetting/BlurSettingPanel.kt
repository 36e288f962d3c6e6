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
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.imagesetting.ImageSettingActivity

/**
 * The blur panel: a padded column holding a row with the blur slider and a row with the main/lock
 * target buttons.
 */
@Composable
fun BlurSettingPanel(
  isMainSelected: MutableState<Boolean>,
  mainBlur: MutableState<Float>,
  lockBlur: MutableState<Float>,
  isChanged: MutableState<Boolean>,
  mainWallpaper: WallpaperInfo?,
  lockWallpaper: WallpaperInfo?,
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
        painter = painterResource(R.drawable.ic_blur_24), contentDescription = stringResource(R.string.image_setting_blur),
        modifier = Modifier.padding(bottomPadding)
      )
      // The selected target decides which level the slider shows.
      val mainSelected = ImageSettingActivity.isMainSelected(isMainSelected)
      val sliderValue = if (mainSelected) {
        ImageSettingActivity.getMainBlurLevel(mainBlur)
      } else {
        ImageSettingActivity.getLockBlurLevel(lockBlur)
      }
      // The change callback gets only the three states; the finish action also gets isChanged,
      // both wallpapers and the view model.
      Slider(
        value = sliderValue,
        onValueChange = { value ->
          if (isMainSelected.value) mainBlur.value = value else lockBlur.value = value
        },
        modifier = Modifier.fillMaxWidth(),
        // The slider range is 0 to 100; ConfirmBlurLevelsAction later truncates these floats to Int.
        valueRange = 0f..100f,
        onValueChangeFinished = {
          isChanged.value = true
          ImageSettingActivity.applyWallpaper(isMainSelected, mainBlur, lockBlur, mainWallpaper, lockWallpaper, viewModel)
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
      TargetButton(stringResource(R.string.main_screen), isMainSelected.value) {
        isMainSelected.value = true
        ImageSettingActivity.applyWallpaper(isMainSelected, mainBlur, lockBlur, mainWallpaper, lockWallpaper, viewModel)
      }
      TargetButton(stringResource(R.string.lock_screen), !isMainSelected.value) {
        isMainSelected.value = false
        ImageSettingActivity.applyWallpaper(isMainSelected, mainBlur, lockBlur, mainWallpaper, lockWallpaper, viewModel)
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
