/*
 * Builds one tab view per pager page. It inflates the category tab layout and shows the page title
 * on one line in the shared tab text colors. When the adapter also implements IndexMapper, it
 * paints a highlight view with the color that the mapper returns for that page.
 */
package com.selbero.azimov.favorite2;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.IndexMapper;

public class CategoryTabViewFactory implements ViewFactory {

    /**
     * Inflater and color list are built once per factory from the app context and reused for every
     * tab.
     */
    private final LayoutInflater inflater = LayoutInflater.from(Controller.getContext());
    private final ColorStateList tabTextColor = Controller.getContext().getResources()
            .getColorStateList(ColorRes.topfilter_tab_text_color);

    @Override public View createView(int i, ViewGroup view, PagerAdapter adapter) {
        // The container is passed only for layout parameters; the view is not attached, so the
        // caller adds it.
        View view2 = this.inflater.inflate(LayoutIds.tab_category, view, false);
        CharSequence title = adapter.getPageTitle(i);
        TextView textView = (TextView) view2.findViewById(IdResources.txt_title);
        textView.setTextColor(tabTextColor);
        textView.setText(title);
        textView.setSingleLine();

        if (adapter instanceof IndexMapper) {
            IndexMapper indexMapper = (IndexMapper) adapter;
            View find = view2.findViewById(IdResources.view_highlight);
            // The mapped value is used directly as an ARGB color and -1 means no highlight.
            // Because -1 is also 0xFFFFFFFF, opaque white can never be shown, while 0xFFFF0000
            // paints opaque red.
            int mapIndex = indexMapper.mapIndex(i);
            if (mapIndex != -1) {
                find.setBackgroundColor(mapIndex);
                // Without a mapping, the view keeps its layout visibility.
                find.setVisibility(View.VISIBLE);
            }
        }
        return view2;
    }

}
