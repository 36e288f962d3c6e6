package app.tags

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.WallpaperApiClient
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
}
