package app.tags

import app.net.GetCollectionsAction
import kotlinx.coroutines.CoroutineScope

class LoadCollectionsCoroutine(private val viewModel: CollectionViewModel): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the request throws, loading is never cleared here.
        viewModel.mutableTagDetails.value = viewModel.client.executeAndGetBody(GetCollectionsAction(viewModel.client))
        // Cleared only after the result is stored, so observers see the data before loading turns
        // false.
        viewModel.mutableLoading.value = false
    }
}
