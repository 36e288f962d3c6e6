/*
 * Fills a navigation graph. Home, browse and settings sit at the top level. A nested graph holds
 * the collection list and the collection detail route, which takes id and title parameters. Each
 * destination gets a content object that captures only the shared uiState, sizes, callbacks and
 * controller it uses. The nested graph is completed and added to the parent last.
 */
package net.evreto.cuto.ui.main

import O1.J_2
import O1.L_2
import Q.h0_2
import mainui.BrowseDestinationContent
import mainui.CollectionDetailDestinationContent
import mainui.CollectionsDestinationContent
import app.navigation.ComposableSingletons
import mainui.HomeDestinationContent
import mainui.ItemClickAction2
import mainui.ItemNavigateAction2
import model.ContentItem
import app.utils.ItemActionHandler

class MainNavGraphBuilder2(
    val mainActivity: MainActivity,
    val uiState: P.c_2,
    val contentWidth: Float,
    onItemClick: ItemClickAction2,
    onNavigate: ItemNavigateAction2,
    val onRefresh: () -> Unit,
    val onSettingsClick: () -> Unit,
    val navController: L_2,
    val contentHeight: Float,
    val scrollState: h0_2,
    val scope: ItemActionHandler,
) : (J_2) -> Unit {
    /**
     * Storing the callbacks under the function type compiles only because ItemClickAction2 and
     * ItemNavigateAction2 are (ContentItem) -> Unit functions.
     */
    val onItemClick: (ContentItem) -> Unit = onItemClick
    val onNavigate: (ContentItem) -> Unit = onNavigate

    override fun invoke(graph: J_2) {
        val homeContent = HomeDestinationContent(
            mainActivity,
            uiState,
            contentWidth,
            onItemClick,
            onNavigate,
            onRefresh,
            onSettingsClick,
            navController
        )
        P1.o_2.a(graph, NavItem.Home.route, Y.a_2(1103194563, homeContent, true))
        // Browse gets the height and scroll state but no navigate, refresh or settings callbacks.
        val browseContent = BrowseDestinationContent(
            mainActivity,
            uiState,
            contentWidth,
            contentHeight,
            onItemClick,
            scrollState
        )
        P1.o_2.a(graph, NavItem.Browse.route, Y.a_2(-1408091860, browseContent, true))
        // Settings uses a shared ComposableSingletons value, so it captures none of this builder's
        // state.
        P1.o_2.a(graph, NavItem.Settings.route, ComposableSingletons.settingsDestinationContent)

        // Nested graph holding the collection list and its detail screen
        val collectionGraph = J_2(graph.g, "collections", NavItem.Collections.route)
        // The list gets the controller and scope, while the detail screen below gets only uiState
        // and the item callbacks.
        val collectionsContent = CollectionsDestinationContent(
            mainActivity,
            contentWidth,
            contentHeight,
            uiState,
            navController,
            scope
        )
        P1.o_2.a(collectionGraph, "collections", Y.a_2(1269204990, collectionsContent, true))
        val collectionDetailContent = CollectionDetailDestinationContent(
            mainActivity,
            uiState,
            onItemClick,
            onNavigate
        )
        // Both segments are required, for example "collections/42/Favourites"; a path without a
        // title does not fit this pattern.
        P1.o_2.a(collectionGraph, "collections/{id}/{title}", Y.a_2(1962781671, collectionDetailContent, true))
        // collectionGraph.b() is called only after both collection routes are added, and its
        // result joins graph.i.
        graph.i.add(collectionGraph.b())
    }
}
