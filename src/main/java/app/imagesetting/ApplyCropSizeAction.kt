package app.imagesetting

import Q.j0_2
import kotlin.jvm.internal.Lambda

import net.evreto.cuto.ui.imagesetting.ImageSettingActivity

class ApplyCropSizeAction(
  private val activity: ImageSettingActivity,
  private val widthState: j0_2<Float>,
  private val heightState: j0_2<Float>
) : Lambda<Unit>(0), () -> Unit {
  override fun invoke() {
    // Both levels are truncated toward zero, so a slider value of 42.9 reaches the dialog as 42.
    val mainInt = ImageSettingActivity.getMainBlurLevel(widthState).toInt()
    val lockInt = ImageSettingActivity.getLockBlurLevel(heightState).toInt()
    ImageSettingActivity.showConfirmDialog(activity, mainInt, lockInt)
  }
}
