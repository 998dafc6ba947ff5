package com.selbero.azimov.permission;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.BottomSheetView;

/**
 * Shows a permission rationale.
 */
public class RationaleDialog {

    /**
     * Interface supported for callback event
     */
    public interface ResultCallback {

        /**
         * The result callback
         *
         * @param ok ok or cancel
         */
        void onResult(boolean ok);
    }

    /**
     * Show a rationale in a bottom sheet and notify the provided callback
     * once its action is tapped.
     *
     * @param message the rationale message
     * @param fragment fragment for content
     * @param callback callback to notify when the action is tapped
     */
    public void showRationale(final String message, final Fragment fragment, final RationaleDialog.ResultCallback callback) {

        // The sheet is attached to the root layout of fragment.getView(). The callback only receives
        // true, through PermissionClickListener, when the action is tapped.
        final View content = fragment.getView();
        final RelativeLayout rootView = ImageUtils.getRootLayout(content);

        // Show non blocking view
        BottomSheetView.create(rootView, message, fragment.getActivity()).setActionListener(
                new PermissionClickListener(this, callback)).slideIn();

    }

}
