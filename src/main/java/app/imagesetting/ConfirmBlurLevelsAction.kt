/*
 * Reads the main and lock blur states through ImageSettingActivity, converts both to Int and
 * passes them with the activity to showConfirmDialog.
 */
package app.imagesetting

import androidx.compose.runtime.MutableState

import net.evreto.cuto.ui.imagesetting.ImageSettingActivity

class ConfirmBlurLevelsAction(
  private val activity: ImageSettingActivity,
  private val mainBlur: MutableState<Float>,
  private val lockBlur: MutableState<Float>
) : () -> Unit {
  override fun invoke() {
    // toInt truncates toward zero, so a slider value of 42.9 becomes 42.
    val mainInt = ImageSettingActivity.getMainBlurLevel(mainBlur).toInt()
    val lockInt = ImageSettingActivity.getLockBlurLevel(lockBlur).toInt()
    ImageSettingActivity.showConfirmDialog(activity, mainInt, lockInt)
  }
}
