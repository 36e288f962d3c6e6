package app.model

/** Blur level saved for one screen; 0 is no blur. */
data class BlurSetting(
    val blurLevel: Int,
)
