/*
 * Settings row whose whole area takes taps: the switch is made non-clickable and non-focusable,
 * and the row installs its own SettingsItemClickListener through super. The public
 * setOnClickListener only stores the listener in a package-visible field, as switchView is.
 * setEnabled, setChecked and the text setters need initViews to have run, which the constructor
 * does.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.AppUtil;

// A cell for the settings page with a configurable title, subtitle and switch
public class SettingsItemView extends RelativeLayout {
	private TextView titleView;
	private TextView subtitleView;
	CompoundButton switchView;
	OnClickListener clickListener;
	
	public SettingsItemView(Context context) {
		super(context);
		
		initViews();
	}

	public void setChecked(boolean checked) {
		switchView.setChecked(checked);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		titleView.setEnabled(enabled);
		subtitleView.setEnabled(enabled);
		switchView.setEnabled(enabled);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		// CompoundButton calls this listener whenever the checked state changes, including through
		// setChecked.
		this.switchView.setOnCheckedChangeListener(checkedChangeListener);
	}

	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	// Only show the subtitle if it is not empty
	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
		// Null or empty text uses GONE, so the subtitle takes no space.
		subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	private void initViews() {
		// With attachToRoot true, inflate returns this view, so the padding below applies to the
		// row itself.
		View merge = LayoutInflater.from(getContext()).inflate(LayoutIds.settings_item_merge, this, true);
		
		int padding = AppUtil.dpToPx(8);
		merge.setPadding(padding, padding, padding, padding);
		
		titleView = (TextView) merge.findViewById(IdResources.tv_title);
		subtitleView = (TextView) merge.findViewById(IdResources.tv_subtitle);
		
		switchView = (CompoundButton) merge.findViewById(IdResources.switch_setting);
		switchView.setClickable(false);
		switchView.setFocusable(false);
		
		setClickable(true);
		
		super.setOnClickListener(new SettingsItemClickListener(this));
	}

	public boolean isChecked() {
		return switchView.isChecked();
	}
}
