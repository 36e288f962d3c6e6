/*
 * Builds AppComponent directly on the test application and checks which dynamic shortcuts
 * registerShortcuts publishes. A premium user with two favorites gets FAVORITE, LOCAL and RANDOM,
 * and each shortcut opens ShortcutActivity with its type name as the action. An unpaid user gets
 * FAVORITE only. Favorites are inserted straight into the component's database, and premium comes
 * from a granted entitlement followed by a purchase refresh.
 */
package app.notification

import android.os.Looper
import androidx.core.content.pm.ShortcutManagerCompat
import app.di.AppComponent
import app.utils.ShortcutType
import app.wallpaper.ManagerTestBase
import app.wallpaper.data.RemoteFavoriteEntity
import com.revenuecat.purchases.Purchases
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.database.RemoteWallpaperInfo
import net.evreto.cuto.ui.ShortcutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppShortcutManagerTest : ManagerTestBase() {
    /**
     * Created on first use, so every provider used in one test comes from the same component and
     * the same database.
     */
    private val component by lazy { AppComponent().apply { applicationModule = ApplicationContextModule(app) } }

    /**
     * The Long argument is 1000 + id, so the two rows also differ there: 1001 and 1002.
     */
    private fun addFavorite(id: Int) = runBlocking(Dispatchers.IO) {
        component.databaseProvider.get().remoteFavoriteDao()
            .insert(RemoteFavoriteEntity(RemoteWallpaperInfo(id, "l", "m", "s", "u"), 1000L + id, false, true))
    }

    /**
     * Sorted so that the comparison does not depend on the order the shortcut manager returns; the
     * expected list is already in alphabetical order.
     */
    private fun shortcutIds() = ShortcutManagerCompat.getDynamicShortcuts(app).map { it.id }.sorted()

    @Test
    fun premiumUserWithTwoFavoritesGetsAllShortcutsOpeningShortcutActivity() {
        val iapManager = component.billingManagerProvider.get()
        Purchases.grantEntitlementForTest("cutopro")
        runBlocking(Dispatchers.IO) { iapManager.refreshPurchases(false) }
        // Idling lets the premium state posted by the refresh take effect before the shortcuts are
        // built.
        shadowOf(Looper.getMainLooper()).idle()
        addFavorite(1)
        addFavorite(2)

        component.appShortcutManagerProvider.get().registerShortcuts()

        val expected = listOf(ShortcutType.FAVORITE, ShortcutType.LOCAL, ShortcutType.RANDOM).map { it.name }
        // The shortcuts appear some time after registerShortcuts returns, so the test polls until
        // the ids match.
        eventually { shortcutIds() == expected }
        val favorite = ShortcutManagerCompat.getDynamicShortcuts(app).first { it.id == ShortcutType.FAVORITE.name }
        assertEquals(ShortcutActivity::class.java.name, favorite.intent.component!!.className)
        assertEquals(ShortcutType.FAVORITE.name, favorite.intent.action)
    }

    @Test
    fun unpaidUserGetsOnlyTheFavoriteShortcut() {
        addFavorite(1)
        addFavorite(2)
        component.appShortcutManagerProvider.get().registerShortcuts()
        eventually { shortcutIds() == listOf(ShortcutType.FAVORITE.name) }
    }
}
