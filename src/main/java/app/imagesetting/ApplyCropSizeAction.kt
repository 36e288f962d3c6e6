package app.imagesetting

import androidx.compose.runtime.MutableState

import net.evreto.cuto.ui.imagesetting.ImageSettingActivity

class ApplyCropSizeAction(
  private val activity: ImageSettingActivity,
  private val widthState: MutableState<Float>,
  private val heightState: MutableState<Float>
) : () -> Unit {
  override fun invoke() {
    // Both levels are truncated toward zero, so a slider value of 42.9 reaches the dialog as 42.
    val mainInt = ImageSettingActivity.getMainBlurLevel(widthState).toInt()
    val lockInt = ImageSettingActivity.getLockBlurLevel(heightState).toInt()
    ImageSettingActivity.showConfirmDialog(activity, mainInt, lockInt)
  }
}
