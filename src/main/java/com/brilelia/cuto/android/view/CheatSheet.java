/*
 * Attaches long-press listeners that show a short Toast with help text placed next to the pressed
 * view. The text comes from an argument, the view's content description or a string resource, the
 * last two read at press time. Empty text yields no Toast, and the press is then not consumed.
 */
package com.brilelia.cuto.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Sets up Cheat Sheets to display relevant help text when touching
 * UI elements.
 */
public class CheatSheet {

    /**
     * Converted to pixels using the display density: with density 2.0 this becomes 96 px.
     */
    private static final int ESTIMATED_TOAST_HEIGHT_DIPS = 48;

    public static void setup(View view, final CharSequence text) {
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return showCheatSheet(view, text);
            }
        });
    }

    /**
     * The content description is read on each press, so changes made after setup are shown.
     */
    public static void setup(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return showCheatSheet(view, view.getContentDescription());
            }
        });
    }

    public static void setup(View view, final int textResourceId) {
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // The string resource is resolved when pressed, using the pressed view's context.
                return showCheatSheet(view, view.getContext().getString(textResourceId));
            }
        });
    }

    /**
     * Removes any long-click listener on the view, not only one added here.
     */
    public static void remove(View view) {
        view.setOnLongClickListener(null);
    }

    private static boolean showCheatSheet(View view, CharSequence textToShow) {
        if (TextUtils.isEmpty(textToShow)) {
            // Returning false leaves the long press unconsumed, so null or empty text has no
            // effect.
            return false;
        }

        final int[] screenPos = new int[2]; // origin is device display
        final Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
        view.getLocationOnScreen(screenPos);
        view.getWindowVisibleDisplayFrame(displayFrame);

        final Context context = view.getContext();
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();
        // Horizontal offsets are measured from the screen centre because of CENTER_HORIZONTAL: a
        // view centred at x = 100 on a 720 px screen gives 100 − 360 = −260.
        final int viewCenterX = screenPos[0] + viewWidth / 2;
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int estimatedToastHeight = (int) (ESTIMATED_TOAST_HEIGHT_DIPS
                * context.getResources().getDisplayMetrics().density);

        Toast cheatSheet = Toast.makeText(context, textToShow, Toast.LENGTH_SHORT);
        // A view whose top is closer to the screen top than one Toast height has no room above it,
        // so the Toast goes below instead.
        boolean showBelow = screenPos[1] < estimatedToastHeight;
        // Below, with top 50, frame top 48 and height 112: 50 − 48 + 112 = 114. Above, with top
        // 500, frame top 48 and Toast height 96: 500 − 48 − 96 = 356.
        if (showBelow) {
            // Show below
            // Offsets are after decorations (e.g. status bar) are factored in
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    viewCenterX - screenWidth / 2,
                    screenPos[1] - displayFrame.top + viewHeight);
        } else {
            // Show above
            // Offsets are after decorations (e.g. status bar) are factored in
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    viewCenterX - screenWidth / 2,
                    screenPos[1] - displayFrame.top - estimatedToastHeight);
        }
        cheatSheet.show();
        // Returning true consumes the long press, so no other long-click handling follows.
        return true;
    }
}
