// Stand-in for androidx.fragment.app.ListFragment under its shrunk name; does the real ListFragment's list handling on a shrunk Fragment.
package b.k.a;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The shrunk ListFragment. Its callers need it to be a shrunk Fragment (h_2), so it cannot
 * extend the real ListFragment; it does what that class does: a default content view (progress,
 * list with android.R.id.list and an empty text), the adapter, the item clicks and the
 * list-shown switch. A subclass may create its own view holding a ListView android.R.id.list.
 */
public class V extends h_2 {

    // the ids the real ListFragment gives its own containers
    static final int INTERNAL_EMPTY_ID = 0x00ff0001;
    static final int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;
    static final int INTERNAL_LIST_CONTAINER_ID = 0x00ff0003;

    private ListAdapter adapter;
    private ListView list;
    private View emptyView;
    private TextView standardEmptyView;
    private View progressContainer;
    private View listContainer;
    private CharSequence emptyText;
    private boolean listShown;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = requireContext();
        FrameLayout root = new FrameLayout(context);

        LinearLayout pframe = new LinearLayout(context);
        pframe.setId(INTERNAL_PROGRESS_CONTAINER_ID);
        pframe.setOrientation(LinearLayout.VERTICAL);
        pframe.setVisibility(View.GONE);
        pframe.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        pframe.addView(progress, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pframe, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout lframe = new FrameLayout(context);
        lframe.setId(INTERNAL_LIST_CONTAINER_ID);
        TextView tv = new TextView(context);
        tv.setId(INTERNAL_EMPTY_ID);
        tv.setGravity(Gravity.CENTER);
        lframe.addView(tv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        lv.setDrawSelectorOnTop(false);
        lframe.addView(lv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(lframe, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        ensureList();
    }

    @Override
    public void Ia() {
        list = null;
        listShown = false;
        emptyView = progressContainer = listContainer = null;
        standardEmptyView = null;
        super.Ia();
    }

    /** onListItemClick */
    public void a(ListView l, View v, int position, long id) {
    }

    /** setListAdapter */
    public void a(ListAdapter adapter) {
        boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        if (list != null) {
            list.setAdapter(adapter);
            if (!listShown && !hadAdapter) {
                // the list was hidden while it had no adapter: show it now
                setListShown(true, requireView().getWindowToken() != null);
            }
        }
    }

    /** getListAdapter */
    public ListAdapter Za() {
        return adapter;
    }

    /** setSelection */
    public void i(int position) {
        ensureList();
        list.setSelection(position);
    }

    /** getListView */
    public ListView _a() {
        ensureList();
        return list;
    }

    /** The real ListFragment name of _a(). */
    public ListView getListView() {
        return _a();
    }

    /** The real ListFragment name of a(ListAdapter). */
    public void setListAdapter(ListAdapter adapter) {
        a(adapter);
    }

    /** The real ListFragment name of Za(). */
    public ListAdapter getListAdapter() {
        return Za();
    }

    /** The real ListFragment name of i(int). */
    public void setSelection(int position) {
        i(position);
    }

    /** The real ListFragment name of a(CharSequence). */
    public void setEmptyText(CharSequence text) {
        a(text);
    }

    /** setEmptyText */
    public void a(CharSequence text) {
        ensureList();
        if (standardEmptyView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        standardEmptyView.setText(text);
        if (emptyText == null) {
            list.setEmptyView(standardEmptyView);
        }
        emptyText = text;
    }

    /** setListShown */
    public void m(boolean shown) {
        setListShown(shown);
    }

    /** setListShownNoAnimation */
    public void n(boolean shown) {
        setListShown(shown, false);
    }

    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    private void setListShown(boolean shown, boolean animate) {
        ensureList();
        if (progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        if (shown) {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                listContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                listContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
    }

    private void ensureList() {
        if (list != null) {
            return;
        }
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        if (root instanceof ListView) {
            list = (ListView) root;
        } else {
            standardEmptyView = root.findViewById(INTERNAL_EMPTY_ID);
            if (standardEmptyView == null) {
                emptyView = root.findViewById(android.R.id.empty);
            } else {
                standardEmptyView.setVisibility(View.GONE);
            }
            progressContainer = root.findViewById(INTERNAL_PROGRESS_CONTAINER_ID);
            listContainer = root.findViewById(INTERNAL_LIST_CONTAINER_ID);
            View rawListView = root.findViewById(android.R.id.list);
            if (!(rawListView instanceof ListView)) {
                if (rawListView == null) {
                    throw new RuntimeException(
                            "Your content must have a ListView whose id attribute is 'android.R.id.list'");
                }
                throw new RuntimeException(
                        "Content has view with id attribute 'android.R.id.list' that is not a ListView class");
            }
            list = (ListView) rawListView;
            if (emptyView != null) {
                list.setEmptyView(emptyView);
            } else if (emptyText != null) {
                standardEmptyView.setText(emptyText);
                list.setEmptyView(standardEmptyView);
            }
        }
        listShown = true;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                a((ListView) parent, v, position, id);
            }
        });
        if (adapter != null) {
            ListAdapter current = adapter;
            adapter = null;
            a(current);
        } else if (progressContainer != null) {
            // no adapter yet: show the progress until one is set
            setListShown(false, false);
        }
    }
}
