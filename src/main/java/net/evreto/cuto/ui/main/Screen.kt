package net.evreto.cuto.ui.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import net.evreto.cuto.R

/**
 * The main screen's tabs (the compiled forms call them NavItem): route, label and bar icons.
 * Collections is the route of the nested graph whose start destination is "collections".
 */
sealed class Screen(
    val route: String,
    @StringRes val labelRes: Int,
    @DrawableRes val selectedIcon: Int,
    @DrawableRes val unselectedIcon: Int,
) {
    data object Home : Screen("home", R.string.tab_home, R.drawable.ic_home_outline_24, R.drawable.ic_home_outline_24)
    data object Favorite :
        Screen("favorite", R.string.tab_favorite, R.drawable.ic_favorite_24dp, R.drawable.ic_outline_favorite_border_24dp)
    data object Settings :
        Screen("settings", R.string.tab_settings, R.drawable.ic_tab_settings_24, R.drawable.ic_tab_settings_24)
    data object Collections :
        Screen("collection", R.string.tab_collections, R.drawable.ic_tab_collections_24, R.drawable.ic_tab_collections_24)
}
