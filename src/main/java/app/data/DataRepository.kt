package app.data

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData

/**
 * App state as screens and managers read it: whether the user has paid (premium), and whether
 * the device is online.
 */
class DataRepository(val application: Application) {
    /**
     * The purchase state. It starts unpaid; only the billing side posts true after a purchase or
     * restore.
     */
    val unlocked = MutableLiveData(false)

    fun isPremium(): Boolean = unlocked.value == true

    /** Whether an account is stored: AccountManager posts it on sign-in, sign-out and each account read. */
    val signedIn = MutableLiveData(false)

    fun isSignedIn(): Boolean = signedIn.value == true

    /** Posted when data that settings rows show changes, so those rows are bound again. */
    val dataChanged = MutableLiveData<Unit>()

    /** Data the server holds for this user: a purchase restored from it. */
    fun hasSyncedData(): Boolean = isPremium()

    fun isOnline(): Boolean {
        val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivity.activeNetworkInfo?.isConnected == true
    }

    /**
     * Favourites are synced with the server only while online.
     */
    fun isFavoriteAvailable(): Boolean = isOnline()
}
