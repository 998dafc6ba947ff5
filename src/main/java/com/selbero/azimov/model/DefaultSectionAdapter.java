package com.selbero.azimov.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selbero.azimov.interfaces.SectionAdapter;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.view.DetailsScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a detail screen: one page per section key (a tab), in the order the keys first
 * come; the sections of a key lie one below the other on its page, in their order. Sections
 * without a tab of their own share the key "". A selectable section (a live section that hosts a
 * fragment) is a page of its own, titled by its label and its key (the unread count), and is
 * collapsed (loaded) when the pager shows its page. Each page is a scroll view holding its
 * sections below a spacer as tall as the offset the pager asks for.
 */
public class DefaultSectionAdapter implements SectionAdapter {
    private final List<String> keys = new ArrayList<>();
    private final List<List<SectionItem>> pages = new ArrayList<>();
    private final SparseArray<View> views = new SparseArray<>();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public View createView(Context parent, int position, int type) {
        DetailsScrollView scrollView = new DetailsScrollView(parent);
        scrollView.setFillViewport(true);

        LinearLayout content = new LinearLayout(parent);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // the spacer keeps the sections below the header
        View spacer = new View(parent);
        content.addView(spacer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(0, type)));

        for (SectionItem section : pages.get(position)) {
            View sectionView = section.createView(content);
            if (sectionView != null) {
                if (sectionView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) sectionView.getParent()).removeView(sectionView);
                }
                content.addView(sectionView);
            }
            section.onAttach();
        }
        views.put(position, scrollView);
        return scrollView;
    }

    @Override
    public void setSections(List<SectionItem> newSections) {
        // the sections set again stay attached: DetailsFragment.refreshSections2 reloads them
        // (onAttach) before it sets them again
        detachAll(newSections);
        keys.clear();
        pages.clear();
        if (newSections != null) {
            for (SectionItem section : newSections) {
                String key = section.getKey() == null ? "" : section.getKey();
                if (section.isSelectable()) {
                    key = (section.getLabel() + " " + key).trim();
                }
                int page = section.isSelectable() ? -1 : keys.indexOf(key);
                if (page < 0) {
                    keys.add(key);
                    pages.add(new ArrayList<>());
                    page = keys.size() - 1;
                }
                pages.get(page).add(section);
            }
        }
    }

    /**
     * @return the page of the key, or of the section with that id; -1 for none
     */
    @Override
    public int indexOf(String sectionId) {
        if (sectionId == null) {
            return -1;
        }
        for (int i = 0; i < pages.size(); i++) {
            if (sectionId.equals(keys.get(i))) {
                return i;
            }
            for (SectionItem section : pages.get(i)) {
                if (sectionId.equals(String.valueOf(section.getId()))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public View getView(int index) {
        return views.get(index);
    }

    @Override
    public void removeByKey(String key) {
        int page = keys.indexOf(key);
        if (key != null && page >= 0) {
            removeSection(page);
        }
    }

    @Override
    public void removeSection(int index) {
        if (index >= 0 && index < pages.size()) {
            for (SectionItem section : pages.remove(index)) {
                section.onDetach();
            }
            keys.remove(index);
            views.clear();
        }
    }

    @Override
    public String getSectionKey(int position) {
        if (position < 0 || position >= keys.size()) {
            return "";
        }
        return keys.get(position);
    }

    /**
     * The selectable sections of the page shown load their content.
     */
    @Override
    public void onPageSelected(int position) {
        if (position >= 0 && position < pages.size()) {
            for (SectionItem section : pages.get(position)) {
                if (section.isSelectable()) {
                    section.collapse();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        detachAll(null);
        keys.clear();
        pages.clear();
    }

    private void detachAll(List<SectionItem> kept) {
        for (List<SectionItem> page : pages) {
            for (SectionItem section : page) {
                if (kept == null || !kept.contains(section)) {
                    section.onDetach();
                }
            }
        }
        views.clear();
    }
}
