package theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

val Brand = Color(0xFFF4511E)
val BrandDark = Color(0xFFBF360C)
val BluePrimary = Color(0xFF1E88E5)
val DialogBackground = Color(0xFFFAFAFA)
val BackgroundColor = Color(0xFFFFFFFF)
val OnPrimaryContainer = Color(0xFF3E0F00)
val CardBackground = Color(0xFFF5F5F5)
val BorderColor = Color(0xFFE0E0E0)

/** Paddings of the current theme ([LocalThemeColors]); the companion holds the fixed colors. */
class ThemeColors(val contentPadding: Dp = 16.dp) {
    companion object {
        val navigationBarBackground = Color(0xFFFFFFFF)
        val secondaryButton = Color(0xFFEEEEEE)
    }
}

class Spacing(val padding: Dp = 8.dp)

object Dimens {
    val horizontalPadding = 16.dp
}

val LocalThemeColors = staticCompositionLocalOf { ThemeColors() }
val LocalSpacing = staticCompositionLocalOf { Spacing() }

/**
 * The app's Compose theme: brand colors, light or dark with the system, status bar icons to match.
 */
@Composable
fun AppTheme(activity: Activity, content: @Composable () -> Unit) {
    val dark = isSystemInDarkTheme()
    SideEffect {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = !dark
    }
    val colors = if (dark) {
        darkColors(primary = Brand, primaryVariant = BrandDark, secondary = BluePrimary)
    } else {
        lightColors(primary = Brand, primaryVariant = BrandDark, secondary = BluePrimary)
    }
    // Screen titles (h1) sit in 48 dp rows beside their buttons, so they take the headline size;
    // h3 titles half-width cards, section headers and descriptions, so it takes the title size.
    MaterialTheme(colors = colors, typography = Typography(h1 = Typography().h5, h3 = Typography().h6)) {
        CompositionLocalProvider(
            LocalThemeColors provides ThemeColors(),
            LocalSpacing provides Spacing(),
            content = content,
        )
    }
}
