/*
 * Shows ShowPrivacyPolicyFooter on a white background padded by the system bars. It wires in three
 * actions: accept, which saves the choice and opens the main activity; the shared
 * PrivacyDeclineAction; and an action that opens the policy page.
 */
package net.evreto.cuto.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import app.cards.ShowPrivacyPolicyFooter

@Composable
fun SplashScreenContent(splashActivity: SplashActivity) {
    // White is applied before the padding, so it also covers the area under the system bars.
    val background = Modifier.background(Color.White, RectangleShape)
    val insets = WindowInsets.systemBars
    val paddedModifier = background.padding(insets.asPaddingValues())
    ShowPrivacyPolicyFooter(
        paddedModifier,
        AcceptPrivacyAction(splashActivity),
        PrivacyDeclineAction,
        OpenPrivacyPolicyAction(splashActivity),
    )
}
