/*
 * Shows the update screen for the release named in the launch extras and installs the downloaded
 * package when the view model reports it is ready. When the shared state turns Ready,
 * InstallStateObserver streams the cached file into a PackageInstaller session and commits it with
 * a PendingIntent that targets this activity. The installer's status then arrives in onNewIntent.
 * A pending user action launches the system confirmation screen after checks. Other statuses, or a
 * failed confirmation, go to openApk, which copies the file to the download folder and offers it
 * to a package viewer.
 */
package net.evreto.cuto.iau

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageInstaller.SessionParams
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import dagger.hilt.android.AndroidEntryPoint
import java.io.FileInputStream
import java.io.IOException
import app.log.LoggerFactory
import net.evreto.cuto.R
import net.evreto.cuto.iau.UpdateViewModel.UiState
import net.evreto.cuto.iau.UpdateViewModel.UiState.Ready
import theme.AppTheme

@AndroidEntryPoint
class InAppUpdateActivity : ComponentActivity() {
    /**
     * Activity-scoped view model: openApk, the permission callback and the observer all read or
     * act on its single state.
     */
    private val viewModel by viewModels<UpdateViewModel>()
    private val logger = LoggerFactory.getLogger("InAppUpdateActivity")

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. Only a granted permission leads to the copy; a denial does
     * nothing.
     */
    private val installPermissionLauncher =
        registerForActivityResult(RequestPermission()) { granted ->
            if (granted) {
                viewModel.saveToDownloadFolder()
            }
        }

    /**
     * Only acts on a Ready state; otherwise it tells the user the download is still running. The
     * copy to the download folder starts either at once or after the permission prompt, while the
     * view intent below is sent without waiting for that copy.
     */
    private fun openApk() {
        val uiState = viewModel.state.value
        if (uiState is Ready) {
            try {
                logger.info("Try open the APK file directly")
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PERMISSION_GRANTED
                ) {
                    viewModel.saveToDownloadFolder()
                } else {
                    installPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                Toast.makeText(this, getString(R.string.open_apk_hint), Toast.LENGTH_SHORT).show()
                val apk = uiState.file

                val open = Intent(Intent.ACTION_VIEW)
                // The cached file is exposed through a FileProvider content URI, so the receiving
                // app reads it without direct file access.
                open.setDataAndType(
                    FileProvider.getUriForFile(
                        application,
                        "com.brilelia.cuto.android.fileprovider",
                        apk
                    ),
                    "application/vnd.android.package-archive"
                )
                // NEW_TASK with CLEAR_TASK starts the viewer in a fresh task. READ_URI grants the
                // receiver read access to the content URI above.
                open.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                startActivity(open)
            } catch (e: Exception) {
                // Any failure building or starting the view intent is only logged.
                logger.info("Failed to open APK file. Copy file to download folder. Require manual install")
            }
        } else {
            Toast.makeText(
                this@InAppUpdateActivity,
                getString(R.string.status_downloading),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras must be present. A missing one finishes the activity before any observer or
        // UI is set up.
        val versionName = intent.getStringExtra("com.brilelia.cuto.android.EXTRA_VERSION_NAME")
        val versionCode = intent.getStringExtra("com.brilelia.cuto.android.EXTRA_VERSION_CODE")
        if (versionName == null || versionCode == null) {
            logger.error("No update availalbe")
            Toast.makeText(this, "No update available", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        // Registered with the activity as lifecycle owner, so state changes reach the observer
        // only while the activity is started.
        viewModel.state.observe(this, InstallStateObserver(this))
        setContent {
            AppTheme(this@InAppUpdateActivity) {
                UpdateScreen(versionName = versionName, versionCode = versionCode)
            }
        }
    }

    /**
     * Turns state changes into user actions: Failed shows a toast, Ready starts an install
     * session, and Idle is ignored.
     */
    private class InstallStateObserver(private val context: Context) : (UiState) -> Unit {
        override fun invoke(uiState: UiState) {
            when (uiState) {
                is UiState.Failed -> {
                    Toast.makeText(context, R.string.download_failed, Toast.LENGTH_LONG).show()
                }
                is Ready -> {
                    val apk = uiState.file
                    val packageInstaller = context.packageManager.packageInstaller
                    // MODE_FULL_INSTALL stages a complete package that replaces the whole
                    // installed app.
                    val params = SessionParams(SessionParams.MODE_FULL_INSTALL)
                    val sessionId = packageInstaller.createSession(params)
                    val session = packageInstaller.openSession(sessionId)
                    try {
                        // Writes the session entry named "package" from offset 0. A length of -1
                        // means the size is not declared in advance.
                        session.openWrite("package", 0, -1).use { os ->
                            FileInputStream(apk).use { `is` ->
                                val buffer = ByteArray(16384)
                                var n: Int
                                // Copies in chunks of up to 16384 bytes until read returns -1 at
                                // end of file. For example, a 40000-byte file is written as 16384,
                                // 16384 and 7232 bytes.
                                while (`is`.read(buffer).also { n = it } >= 0) {
                                    os.write(buffer, 0, n)
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // A failed copy drops the session and what it staged.
                        session.abandon()
                        // Rethrown after the abandon, so the error leaves the observer and no
                        // commit happens.
                        throw e
                    }
                    // The install result comes back to this activity through onNewIntent
                    val intent = Intent(context, InAppUpdateActivity::class.java).apply {
                        action = "com.brilelia.cuto.android.action.START_UPDATE"
                    }
                    // FLAG_MUTABLE lets the installer add its status extras to this intent before
                    // delivering it.
                    val pendingIntent =
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE)
                    // Commit returns at once. The outcome arrives later through the intent sender,
                    // and close only releases this session handle.
                    session.commit(pendingIntent.intentSender)
                    session.close()
                }
                else -> {
                    //Do Nothing
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if ("com.brilelia.cuto.android.action.START_UPDATE" == intent.action) {
            // Throws if the delivered intent carries no extras.
            val extras = intent.extras!!
            val status = extras.getInt(PackageInstaller.EXTRA_STATUS)
            val message = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE)
            when (status) {
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    try {
                        logger.info("Ask confirmation to install a new release.")
                        @Suppress("DEPRECATION")
                        val confirm = extras[Intent.EXTRA_INTENT] as Intent
                        val target = confirm.resolveActivity(packageManager)
                        // The intent must resolve to an activity in another package. One that
                        // resolves to nothing or back to this app is rejected.
                        if (target == null || target.packageName == packageName) {
                            throw IllegalStateException("Unexpected confirmation target: $target")
                        }
                        // Clears the four URI-grant flags with AND-NOT so launching the intent
                        // passes none of this app's URI permissions to the target. For example,
                        // NEW_TASK or READ_URI becomes just NEW_TASK.
                        confirm.flags = confirm.flags and (
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                            ).inv()
                        startActivity(confirm)
                    } catch (e: Exception) {
                        logger.debug("Failed to confirm the install: $e")
                        openApk()
                    }
                }
                else -> {
                    logger.error("Failed to install a new release with status: $status. Error message: $message.")
                    openApk()
                }
            }
        } else {
            // Intents with any other action are ignored apart from this warning.
            logger.warn("Unrecognized action ${intent.action} - do nothing.")
        }
    }
}
