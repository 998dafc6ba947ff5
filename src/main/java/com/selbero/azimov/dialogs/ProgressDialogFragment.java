/*
 * Progress dialog for a database download that implements ProgressListener. The layout's circular
 * bar mirrors the reported percentages. The dialog dismisses itself at 100 percent or on any
 * status text once its view exists. When no network is available, it shows an offline message and
 * hides the bar instead.
 */
package com.selbero.azimov.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.ProgressListener;
import com.selbero.azimov.util.NetworkUtils;

public class ProgressDialogFragment extends androidx.fragment.app.DialogFragment implements ProgressListener {

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.discover_db_download_dialog, container, false);
    }

    @Override
    public void onStatusText(String text) {
        // dismiss once the view exists
        if (getView() == null) {
            return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, 0);
    }

    @Override
    public void onProgress(int percent) {
        // progressBar is assigned in onViewCreated, so progress reports must arrive after the view
        // has been created.
        progressBar.setProgress(percent);
        // Any value of 100 or more closes the dialog, e.g. 100 or 105, while 99 only moves the
        // bar.
        if (percent >= 100) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(IdResources.circular_progress);

        if (!NetworkUtils.isNetworkAvailable()) {
            TextView text = (TextView) view.findViewById(IdResources.discover_download_db_dialog_text);
            text.setText(StringRes.discover_db_download_dialog_text1_offline);
            // The field still points at this hidden bar, so later progress calls update an
            // invisible view and still dismiss at 100.
            view.findViewById(IdResources.circular_progress).setVisibility(View.GONE);
        }

    }

}
