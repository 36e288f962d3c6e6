/*
 * Shows a tag's localized collection count followed by a small next-arrow icon, laid out inside a
 * row.
 */
package app.tags

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import net.evreto.cuto.R
import net.evreto.cuto.model.TagDetail

@Composable
fun RowScope.TagCountButton(tag: TagDetail) {
    val count = tag.total
    // The total both picks the plural form and fills the format argument, so a count of 3 selects
    // the locale's form for three and prints 3.
    val text =
        LocalContext.current.resources.getQuantityString(R.plurals.n_collections, count, tag.total)
    Text(text)
    Image(
        painterResource(R.drawable.baseline_navigate_next_24),
        contentDescription = "",
        modifier = Modifier.height(16.dp),
    )
}
