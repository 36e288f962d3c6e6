package app.tags

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.WallpaperApiClient
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import net.evreto.cuto.model.TagDetail

class CollectionViewModel(val client: WallpaperApiClient) : ViewModel() {
	/**
	 * Starts null and stays null until a load stores a result, which may itself be null.
	 */
	val mutableTagDetails: MutableLiveData<List<TagDetail>?> = MutableLiveData()
	/**
	 * Read-only views for observers; writes go through the mutable fields.
	 */
	val tagDetails: LiveData<List<TagDetail>?> = mutableTagDetails
	val mutableLoading = MutableLiveData(false)
	val loading: LiveData<Boolean> = mutableLoading
	/** Set by a pull gesture; cleared when that refresh has finished. */
	val refreshing = MutableLiveData(false)

	init {
		// The list loads once when the view model is created.
		mutableLoading.value = true
		viewModelScope.launch { LoadCollectionsCoroutine(this@CollectionViewModel)(this) }
	}

	/** Loads the collections again; runs on any dispatcher. */
	suspend fun refresh() = coroutineScope {
		mutableLoading.postValue(true)
		LoadCollectionsCoroutine(this@CollectionViewModel)(this)
		refreshing.postValue(false)
	}
}
