/*
 * Loads one page of the home feed into the view model. While holding the view model's mutex, it
 * fetches the page at nextPage, or the first page when resetPaging clears it. The first page
 * replaces the list, later pages append to it, and the cursor for the next page is then stored.
 * The lock keeps overlapping loads from reading and writing nextPage at the same time.
 */
package ui.home

import kotlinx.coroutines.sync.withLock
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class LoadHomeDataCoroutine(
    private val homeViewModel: HomeViewModel,
    private val resetPaging: Boolean,
    private val forceRefresh: Boolean,
    private val flatList: Boolean,
) {
    suspend fun run() {
        // The lock is held across the network calls, so a second load waits and then uses the
        // cursor this one stored.
        homeViewModel.mutex.withLock {
            homeViewModel.showLoading(true)
            if (resetPaging) {
                homeViewModel.nextPage = null
            }

            val res = homeViewModel.httpClient.getHomePage(homeViewModel.nextPage, forceRefresh)
            // The posted list becomes null and nextPage is left as it was, so the next load
            // requests the same page again.
            if (res == null) {
                homeViewModel.logger.error("body is null")
                homeViewModel.wallpapers.postValue(null)
                homeViewModel.showLoading(false)
                return
            }

            // Only the first page also fetches the config and passes its notification, possibly
            // null, to collectResults. Later pages pass null.
            if (homeViewModel.nextPage == null) {
                val config = homeViewModel.httpClient.getConfig()
                val notification = config?.notification
                homeViewModel.wallpapers.postValue(homeViewModel.collectResults(res.results, notification, flatList))
            } else {
                // Appends to a copy of the current list, or starts a new one if nothing is loaded
                // yet; a new list object lets observers that compare by equality see the change.
                val list = homeViewModel.wallpapers.value.orEmpty().toMutableList()
                list.addAll(homeViewModel.collectResults(res.results, null, flatList))
                homeViewModel.wallpapers.postValue(list)
            }
            // A null next value, an unparsable URL, or a URL without a cursor parameter sets
            // nextPage to null. The next load then starts from the first page. A next URL whose
            // query holds cursor=abc yields abc.
            homeViewModel.nextPage = extractCursor(res.next)
            homeViewModel.showLoading(false)
        }
    }

    private fun extractCursor(next: String?): String? {
        if (next == null) return null
        return next.toHttpUrlOrNull()?.queryParameter("cursor")
    }
}
