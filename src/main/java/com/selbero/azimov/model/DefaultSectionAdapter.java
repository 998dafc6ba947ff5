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
import java.util.Iterator;
import java.util.List;

/**
 * The pages of a detail screen: one page per section, keyed by the section's key (its title).
 * Each page is a scroll view holding the section's view below a spacer as tall as the offset
 * the pager asks for.
 */
public class DefaultSectionAdapter implements SectionAdapter {
    private final List<SectionItem> sections = new ArrayList<>();
    private final SparseArray<View> views = new SparseArray<>();

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public View createView(Context parent, int position, int type) {
        SectionItem section = sections.get(position);
        DetailsScrollView scrollView = new DetailsScrollView(parent);
        scrollView.setFillViewport(true);

        LinearLayout content = new LinearLayout(parent);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // the spacer keeps the section below the header
        View spacer = new View(parent);
        content.addView(spacer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(0, type)));

        View sectionView = section.createView(content);
        if (sectionView != null) {
            if (sectionView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sectionView.getParent()).removeView(sectionView);
            }
            content.addView(sectionView);
        }
        section.onAttach();
        views.put(position, scrollView);
        return scrollView;
    }

    @Override
    public void setSections(List<SectionItem> newSections) {
        detachAll();
        sections.clear();
        if (newSections != null) {
            sections.addAll(newSections);
        }
    }

    @Override
    public int indexOf(String sectionId) {
        if (sectionId == null) {
            return -1;
        }
        for (int i = 0; i < sections.size(); i++) {
            SectionItem section = sections.get(i);
            if (sectionId.equals(section.getKey()) || sectionId.equals(String.valueOf(section.getId()))) {
                return i;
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
        Iterator<SectionItem> iterator = sections.iterator();
        while (iterator.hasNext()) {
            SectionItem section = iterator.next();
            if (key != null && key.equals(section.getKey())) {
                section.onDetach();
                iterator.remove();
            }
        }
        views.clear();
    }

    @Override
    public void removeSection(int index) {
        if (index >= 0 && index < sections.size()) {
            sections.remove(index).onDetach();
            views.clear();
        }
    }

    @Override
    public String getSectionKey(int position) {
        if (position < 0 || position >= sections.size()) {
            return "";
        }
        return sections.get(position).getKey();
    }

    /**
     * The pages keep their sections as they are when the pager moves.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onDestroy() {
        detachAll();
        sections.clear();
    }

    private void detachAll() {
        for (SectionItem section : sections) {
            section.onDetach();
        }
        views.clear();
    }
}
