package app.cards

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter

/**
 * Allows a [BitmapPainter] to be retrieved from resources.  This is useful for loading images
 * from resources in a Jetpack Compose UI.
 *
 * @param id The resource ID of the bitmap resource to be loaded.
 * @return A [BitmapPainter] that can be used in a Jetpack Compose UI.
 */
@Composable
fun rememberBitmapPainter(id: Int): BitmapPainter {
    val context = LocalContext.current
    val resources = context.resources
    // One TypedValue is kept across recompositions and refilled by getValue on each pass.
    val value: TypedValue = remember { TypedValue() }
    resources.getValue(id, value, true)
    val string = value.string
    val theme = context.theme
    // The bitmap is decoded again only when the resolved resource string, id or theme changes.
    val imageBitmap = remember(string, id, theme) {
        // Fails outside the try when the resource resolves to no string value.
        string!!
        try {
            val drawable = resources.getDrawable(id, null)
            // A drawable that is not a BitmapDrawable fails this cast. The error is rethrown with
            // the resource string.
            val bitMap = (drawable as BitmapDrawable).bitmap
            bitMap.asImageBitmap()
        } catch (e: Exception) {
            throw RuntimeException("Error attempting to load resource: $string", e)
        }
    }
    return BitmapPainter(image = imageBitmap)
}
