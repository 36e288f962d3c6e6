/*
 * Shows a bottom sheet with month, year and lifetime buttons, passes the chosen plan to its host,
 * and then closes. The host context becomes the listener when the fragment attaches and is dropped
 * when the view is destroyed. If the host does not implement PlanSelectionListener, the choice
 * goes nowhere. Each button's view id is mapped to one of the companion constants before the host
 * is told, and on start the sheet is opened fully expanded with its collapsed state skipped.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.evreto.cuto.R

class PlanPickerDialog : BottomSheetDialogFragment() {
    interface PlanSelectionListener {
        fun onPlanSelected(plan: Int)
    }

    private var listener: PlanSelectionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the context does not implement the interface, the listener stays null; this does not
        // throw.
        listener = context as? PlanSelectionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.layout_plan_picker, container, false)


        // The !! makes a layout without this id fail here, when the view is created.
        view.findViewById<Button>(R.id.yearButton)!!.setOnClickListener { v -> onButtonClick(v) }

        view.findViewById<Button>(R.id.monthButton)!!.setOnClickListener { v -> onButtonClick(v) }

        view.findViewById<Button>(R.id.lifetimeButton)!!.setOnClickListener { v -> onButtonClick(v) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // Find the container that holds the bottom sheet
        val dialog = dialog as? BottomSheetDialog
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // Ensure bottom sheet is found before changing its state
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Show the bottom sheet fully expanded
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Skip the collapsed state
            behavior.skipCollapsed = true
        }
    }

    private fun onButtonClick(v: View?) {
        // LIFETIME is the fallback for a null view or for any id other than the three buttons.
        var plan: Int = LIFETIME
        when (v?.id) {
            R.id.monthButton -> plan = MONTH

            R.id.lifetimeButton -> plan = LIFETIME
            R.id.yearButton -> plan = YEAR
        }
        listener?.onPlanSelected(plan)
        // Dismisses after notifying, even when no listener is set.
        dismiss()
    }

    /**
     * Plan codes passed to onPlanSelected, from 1 to 3.
     */
    companion object {
        const val MONTH = 1
        const val YEAR = 2
        const val LIFETIME = 3
    }
}
