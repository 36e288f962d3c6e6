/*
 * Starts a login submit on each click by running SubmitLoginCoroutine on the main thread within
 * the owner's lifecycle scope.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InputSubmitListener(
    private val owner: LoginDialog,
    private val username: TextInputEditText,
    private val password: TextInputEditText,
    private val errorText: TextView,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Each click launches its own submit, and nothing here stops a second click while the
        // first submit is still running.
        owner.lifecycleScope.launch(Dispatchers.Main) {
            SubmitLoginCoroutine(owner, username, password, errorText).run()
        }
    }
}
