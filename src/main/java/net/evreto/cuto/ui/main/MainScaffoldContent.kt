/*
 * Places the navigation host inside the padding it receives. Inset values and a measured pixel
 * size become top and bottom offsets in dp. These, the item callbacks and the controller go to a
 * MainNavGraphBuilder2, and the graph starts at the home route. In the builder, the top offset
 * arrives as contentWidth and the bottom offset as contentHeight, and destinations read them under
 * those names.
 */
package net.evreto.cuto.ui.main

import A.e0_2
import A.y0_2
import O1.L_2
import Q.h0_2
import Q.j_2
import android.content.Context
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import mainui.EnterTransitionProvider
import mainui.ExitTransitionProvider
import mainui.ItemClickAction2
import mainui.ItemNavigateAction2
import app.utils.ItemActionHandler

class MainScaffoldContent(
    val navController: L_2,
    val scope: ItemActionHandler,
    val widthState: h0_2,
    val mainActivity: MainActivity,
    val uiState: P.c_2,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit,
    val scrollState: h0_2,
) : (e0_2, j_2, Int) -> Unit {
    override fun invoke(padding: e0_2, composer: j_2, changed: Int) {
        // Worked example: changed = 16 has no 0xe bits. If composer.G(padding) is false, dirty =
        // 18, and 18 and 0x5b = 18, so the skip check below can pass. With changed = 0, dirty = 2
        // and the content is built.
        val dirty = if (changed and 0xe == 0) changed or (if (composer.G(padding)) 4 else 2) else changed
        // Nothing changed and the composer allows skipping
        if ((dirty and 0x5b) == 18 && composer.y()) {
            composer.e()
        } else {
            val onItemClick = ItemClickAction2(scope)
            val onItemNavigate = ItemNavigateAction2(scope)
            // The same 8 is added to both offsets.
            val spacing = 8f
            composer.f(1324817724)
            val topInsets = y0_2.a_2.c(composer)
            composer.D()
            val statusBarTop = D.e_2.z(topInsets.b, composer).b()
            composer.f(-675090670)
            val cutoutInsets = y0_2.a_2.c(composer)
            composer.D()
            // This takes the larger of the two inset values plus spacing; for example, 24 and 32
            // give 40.
            val topPadding = Math.max(statusBarTop, D.e_2.z(cutoutInsets.f, composer).b()) + spacing
            // Measured size in pixels converted to dp
            val bottomPadding = widthState.a() /
                (composer.C(LocalContext) as Context).resources.displayMetrics.density + spacing
            val startRoute = NavItem.Home.route
            val modifier = androidx.compose.foundation.layout.f_2.d(Modifier, padding)
            // Argument order matters: topPadding fills the contentWidth slot and bottomPadding
            // fills contentHeight.
            val builder = MainNavGraphBuilder2(
                mainActivity,
                uiState,
                topPadding,
                onItemClick,
                onItemNavigate,
                onPrimaryAction,
                onSecondaryAction,
                navController,
                bottomPadding,
                scrollState,
                scope
            )
            P1.s_2.b(
                navController,
                startRoute,
                modifier,
                null,
                null,
                EnterTransitionProvider,
                ExitTransitionProvider,
                null,
                null,
                builder,
                composer,
                1769480,
                408
            )
        }
    }
}
