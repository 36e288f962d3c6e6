package net.evreto.cuto.widget.gallery

import ad.GalleryItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.z_2
import hc.WidgetConfig
import jc.DataRepository

class GalleryWidgetViewModel(private val dataRepository: DataRepository) : ViewModel() {
    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var widgetConfig: WidgetConfig

    private val mutablePhotos = z_2<List<GalleryItem>>()

    val photos: z_2<List<GalleryItem>> = mutablePhotos
}
