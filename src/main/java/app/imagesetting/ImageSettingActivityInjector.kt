/*
 * A one-method interface that takes an ImageSettingActivity and returns nothing.
 */
package app.imagesetting

import net.evreto.cuto.ui.imagesetting.ImageSettingActivity

interface ImageSettingActivityInjector {
    fun injectImageSettingActivity(activity: ImageSettingActivity)
}
