/*
 * Forwards a grid tap to openPhotoDetail with the tapped position. The id argument is not needed,
 * since the preview adapter uses the position as the id.
 */
package app.instagram.ui;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

	final GalleryPreviewFragment fragment;

	GridItemClickListener(GalleryPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.openPhotoDetail(position);
	}
}
