/*
 * Fetches the tag collections through the view model's client, then publishes the result and ends
 * the loading state.
 */
package app.tags

import app.net.GetCollectionsAction
import kotlinx.coroutines.CoroutineScope

class LoadCollectionsCoroutine(private val viewModel: CollectionViewModel): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Posted, since a refresh runs off the main thread.
        viewModel.mutableTagDetails.postValue(viewModel.client.executeAndGetBody(GetCollectionsAction(viewModel.client)))
        // Runs only after the fetch has returned, so loading ends after the new list has been
        // posted.
        viewModel.mutableLoading.postValue(false)
    }
}
