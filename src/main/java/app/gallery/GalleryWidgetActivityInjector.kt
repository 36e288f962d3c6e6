package app.gallery

import net.evreto.cuto.widget.gallery.ConfigureGalleryWidgetActivity

interface GalleryWidgetActivityInjector {
    fun injectGalleryWidgetConfig(arg0: ConfigureGalleryWidgetActivity)
}
