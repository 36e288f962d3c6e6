/*
 * Draws a centred column with the release's name and code, a spinner with a downloading label
 * while the view model reports loading, and a failure line when its state is Failed.
 */
package net.evreto.cuto.iau

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import net.evreto.cuto.R

/** The update screen: starts the download of the release and shows its progress. */
@Composable
fun UpdateScreen(versionName: String, versionCode: String, viewModel: UpdateViewModel = viewModel()) {
    // Keyed on versionCode, the download starts once when the screen enters composition and starts
    // again only if the code changes, not on every recomposition.
    LaunchedEffect(versionCode) { viewModel.download(versionCode) }
    // Until the LiveData emits, loading reads false, so the spinner stays hidden.
    val loading by viewModel.loading.observeAsState(false)
    // State is null before the first emission, which matches neither check below.
    val state by viewModel.state.observeAsState()
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = "$versionName ($versionCode)")
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
            Text(text = stringResource(R.string.status_downloading))
        }
        // This check is separate from loading, so the failure line and the spinner can both be
        // shown when both hold.
        if (state is UpdateViewModel.UiState.Failed) Text(text = stringResource(R.string.download_failed))
    }
}
