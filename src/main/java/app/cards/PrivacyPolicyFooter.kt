/*
 * Draws a full-screen privacy policy prompt: centred body text and a sentence with an inline link,
 * above two full-width buttons. Taps reach the caller through three callbacks, each defaulting to
 * its own empty singleton. The link callback fires only when the tapped character carries the
 * annotation placed around the link text.
 */
package app.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import net.evreto.cuto.R
import theme.ThemeColors

/**
 * Callers may pass only the actions they care about; the others stay as no-op objects.
 */
@Composable
fun ShowPrivacyPolicyFooter(
    modifier: Modifier,
    onPrimaryClick: () -> Unit = NoOpActionA,
    onSecondaryClick: () -> Unit = NoOpActionB,
    onPrivacyPolicyClick: () -> Unit = NoOpActionC
) {
    Column(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this inner column all the height the buttons leave over, so the text is
        // centred in that space and the buttons sit at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            androidx.compose.material.Text(
                text = stringResource(R.string.privacy_policy_body),
                style = MaterialTheme.typography.h1
            )

            // The sentence is built from three string resources, and only the middle one is
            // coloured and annotated as the link.
            val annotatedString = buildAnnotatedString {
                append(stringResource(R.string.privacy_policy_title))
                withStyle(
                    style = SpanStyle(
                        color = colorResource(id = R.color.lightBlue500)
                    )
                ) {
                    // The click handler compares this tag, so the tag and the check inside onClick
                    // must stay identical.
                    pushStringAnnotation(
                        "Privacy policy",
                        "Privacy policy"
                    )
                    append(stringResource(R.string.privacy_policy_link))
                    // Closing the annotation here limits its range to exactly the link text.
                    pop()
                }
                // The trailing text sits outside the annotation, so taps on it find no annotation
                // and do nothing.
                append(stringResource(R.string.privacy_policy_title_2))
            }

            // onClick receives the character offset of the tap, and that offset is looked up
            // against the annotations.
            androidx.compose.foundation.text.ClickableText(
                text = annotatedString,
                modifier = Modifier.padding(top = 40.dp),
                style = MaterialTheme.typography.body1,
                onClick = { offset ->
                    // Take the first string annotation at the clicked position
                    annotatedString.getStringAnnotations(
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let { annotation ->
                        // Only the privacy policy link triggers the callback
                        if (annotation.tag == "Privacy policy") {
                            onPrivacyPolicyClick()
                        }
                    }
                }
            )
        }
        // The primary action is a full-width 48dp button coloured from resources; its content
        // comes from ButtonContents.
        Button(
            onClick = onPrimaryClick,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(48.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.btn_blue_primary)),
            content = ButtonContents.primaryButtonContent
        )
        // The secondary action uses the theme's secondary button colour and adds 16dp of padding
        // below itself.
        Button(
            onClick = onSecondaryClick,
            modifier = Modifier
                .padding(top = 16.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(48.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.secondaryButton),
            content = ButtonContents.secondaryButtonContent
        )
    }
}
