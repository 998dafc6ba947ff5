/*
 * Lists the given ResolveInfo entries, showing each one's label and icon as loaded through the
 * supplied PackageManager, and reuses convertView when one is passed in.
 */
package com.selbero.azimov.adapters;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

import java.util.List;

public class ApplicationListAdapter extends BaseAdapter {

	private final List<ResolveInfo> items;
	private final PackageManager packageManager;

	public ApplicationListAdapter(List<ResolveInfo> items, PackageManager packageManager) {
		this.items = items;
		this.packageManager = packageManager;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// A view is inflated only when there is nothing to reuse; recycled views have both their
		// title and icon overwritten below.
		if (itemView == null) {
			itemView = LayoutInflater.from(Controller.getContext()).inflate(LayoutIds.row_application, parent, false);
		}
		ResolveInfo item = getItem(position);
		TextView title = (TextView) itemView.findViewById(IdResources.txt_title);
		CharSequence name = item.loadLabel(packageManager);
		// An empty or null label is shown as an empty string.
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		title.setText(name.toString());
		ImageView imageView = (ImageView) itemView.findViewById(IdResources.img_thumb);
		Drawable icon = item.loadIcon(packageManager);
		imageView.setImageDrawable(icon);

		return itemView;
	}

	@Override
	public ResolveInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Items have no stable id, so the position doubles as the id.
		return position;
	}
}
