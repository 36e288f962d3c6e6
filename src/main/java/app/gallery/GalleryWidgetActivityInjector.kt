/*
 * Declares the method that fills the gallery widget configure activity's injected fields.
 */
package app.gallery

import net.evreto.cuto.widget.gallery.ConfigureGalleryWidgetActivity

interface GalleryWidgetActivityInjector {
    fun injectConfigureGalleryWidgetActivity(activity: ConfigureGalleryWidgetActivity)
}
