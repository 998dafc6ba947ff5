/*
 * Shows the detail of one game rule, found in GameApi by the lowercased serial of the navigation
 * arguments. onCreateView builds the views in code. bind fills them once the view exists and again
 * on each SectionLoadedEvent, so the page follows data that arrives later. The title comes from
 * the same lookup. The nested ScanClickListener is also used by the game screen to open the code
 * entry options.
 */
package com.selbero.azimov.gameaction;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.StringResources;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.ui.BaseFragment2;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;

/**
 * One rule of the game (/game_action, the rule's key as serial): its icon, name and description,
 * the points it gives and how often the user has earned it, and a button to enter a code.
 */
public class GameActionFragment extends BaseFragment2 {
    private ImageView icon;
    private TextView name;
    private TextView description;
    private TextView points;
    private TextView progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels. It pads the page, and the icon is four times this, a 64 dp square.
        int pad = Math.round(16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        icon = new ImageView(inflater.getContext());
        root.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        name = new TextView(inflater.getContext());
        root.addView(name);
        description = new TextView(inflater.getContext());
        root.addView(description);
        points = new TextView(inflater.getContext());
        root.addView(points);
        progress = new TextView(inflater.getContext());
        root.addView(progress);
        // The scan button is added only when the app config enables it on the detail page.
        if (AppConfig2.actionsShowScanButtonOnDetail()) {
            Button scan = new Button(inflater.getContext());
            scan.setText(SemanticStrings.actionsScanMethodPromptQrTitle());
            scan.setOnClickListener(new ScanClickListener(this));
            root.addView(scan);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind();
    }

    @Override
    public boolean usesBusOnDestroy() {
        return true;
    }

    @Subscribe
    public void onSectionLoaded(SectionLoadedEvent event) {
        bind();
    }

    @Override
    public CharSequence getTitle() {
        GameRule rule = findRule();
        return rule != null ? rule.getName() : super.getTitle();
    }

    private GameRule findRule() {
        Nav nav = getNavigationArgs();
        String key = nav != null ? nav.getSerial() : null;
        // The key is lowercased because ActionSection lowercases its rule keys. With no navigation
        // args or no serial, no rule is looked up.
        return key == null ? null : GameApi.getInstance().getRule(key.toLowerCase());
    }

    private void bind() {
        GameRule rule = findRule();
        // Returns early while the rule is not loaded or before onCreateView has made the views; a
        // later SectionLoadedEvent calls bind again.
        if (rule == null || name == null) {
            return;
        }
        name.setText(rule.getName());
        description.setText(rule.getDescription());
        Integer value = rule.getPoints();
        // Points show only when the rule has a value and the config allows it. The value both
        // picks the plural form and fills in the number.
        if (value != null && AppConfig2.actionsShowPointsOnDetail()) {
            points.setText(getResources().getQuantityString(StringResources.game_action_details_value_points,
                    value, value));
            points.setVisibility(View.VISIBLE);
        } else {
            points.setVisibility(View.GONE);
        }
        Integer earned = rule.getStat() != null ? rule.getStat().getCount() : null;
        Integer threshold = rule.getThreshold();
        // The same count text as the list tiles: the earned count or 0, plus "/threshold" when the
        // threshold is positive, e.g. "2/4".
        progress.setText((earned == null ? "0" : earned.toString())
                + (threshold != null && threshold > 0 ? "/" + threshold : ""));
        ImageLoader.ImageRequest request = ImageLoader.ImageRequest.load(icon, rule.getIconUrl());
        request.placeholder(ImageUtils.PlaceholderType.GENERIC);
        request.show();
    }

    /**
     * Offers the ways to enter a code: scan it or type it.
     */
    static class ScanClickListener implements View.OnClickListener {
        /**
         * The fragment the scan options are shown for, handed on to BarcodeScanHelper on each tap.
         */
        final BaseFragment2 fragment;

        ScanClickListener(BaseFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Each tap makes a new camera permission requester and passes it, with the view's
            // context and the fragment, to the helper.
            new BarcodeScanHelper().showScanOptions(v.getContext(),
                    new PermissionRequester(Manifest.permission.CAMERA), fragment);
        }
    }
}
