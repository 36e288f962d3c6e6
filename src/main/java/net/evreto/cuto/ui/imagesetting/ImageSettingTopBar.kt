/*
 * Draws a translucent black row below the status bar, with a back button on the left and an apply
 * button on the right that stays disabled until isChanged is true.
 */
package net.evreto.cuto.ui.imagesetting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.imagesetting.ConfirmBlurLevelsAction

/**
 * The blur screen's top bar: back, and apply, which asks to confirm the blur levels once they
 * have changed.
 */
@Composable
fun ImageSettingTopBar(
    activity: ImageSettingActivity,
    isChanged: MutableState<Boolean>,
    mainBlur: MutableState<Float>,
    lockBlur: MutableState<Float>
) {
    // The insets padding moves the buttons below the status bar, while the half-transparent
    // background still covers that area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black.copy(alpha = 0.5f))
            .windowInsetsPadding(WindowInsets.statusBars)
    ) {
        // Back is routed through the dispatcher, so any registered back callbacks run instead of
        // the activity simply finishing.
        IconButton(onClick = { activity.onBackPressedDispatcher.onBackPressed() }) {
            Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = Color.White)
        }
        // The weighted spacer takes all the free width, pushing the check button to the right
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        // The action receives the state holders rather than their values; the button is enabled
        // only while isChanged holds true.
        IconButton(onClick = ConfirmBlurLevelsAction(activity, mainBlur, lockBlur), enabled = isChanged.value) {
            Icon(Icons.Filled.Check, contentDescription = null, tint = Color.White)
        }
    }
}
