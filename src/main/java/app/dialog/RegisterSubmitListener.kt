/*
 * Handles positive-button clicks by starting one registration coroutine per click on the
 * RegisterDialog's lifecycle scope.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterSubmitListener(
    private val registerDialog: RegisterDialog,
    private val nameInput: TextInputEditText,
    private val confirmInput: TextInputEditText,
    private val errorView: TextView,
    private val emailInput: TextInputEditText
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The Main dispatcher is used because submitRegistration writes to views and shows
        // dialogs, and it switches to IO only for the register call.
        registerDialog.lifecycleScope.launch(Dispatchers.Main) {
            registerDialog.submitRegistration(nameInput, confirmInput, errorView, emailInput)
        }
    }

}
