/*
 * Three reusable composable lambdas for the tag collection screen: an empty-state placeholder for
 * lazy list items, a centred white title, and a placeholder for lazy grid items.
 */
package app.tags

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.cards.EmptyPlaceholder
import net.evreto.cuto.R

object CollectionComposables {
	val emptyStateLambda: @Composable LazyItemScope.() -> Unit = L@{
		// The list variant adds 16dp of horizontal padding and no vertical padding.
		EmptyPlaceholder(stringResource(R.string.tag_collections_empty), "", Modifier.padding(horizontal = 16.dp, vertical = 0.dp))
	}
	val titleTextLambda: @Composable () -> Unit = L@{
		Box(contentAlignment = Alignment.Center) {
			Text(stringResource(R.string.tag_collections_title), color = Color.White)
		}
	}
	/**
	 * Shows the same empty text as the list variant, but with no padding.
	 */
	val plainEmptyStateLambda: @Composable LazyGridItemScope.() -> Unit = L@{
		EmptyPlaceholder(stringResource(R.string.tag_collections_empty), "", Modifier)
	}
}
