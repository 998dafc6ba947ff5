/*
 * Shows game rules in a RecyclerView. setRules copies the values of a map into a list in the map's
 * iteration order. onCreateViewHolder builds each tile in code, and the view holder fills the tile
 * and forwards taps to the listener. Grid mode is read only when tiles are created, so changing it
 * affects only tiles made afterwards. setRules does not notify the view, so callers call refresh
 * after it.
 */
package com.selbero.azimov.gameaction;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rules of a game tab, each a tile with its icon, name and the points earned out of the
 * points it gives; in grid mode the tiles are centred, otherwise each is a row.
 */
public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.RuleViewHolder> {
    /**
     * Told which rule was tapped.
     */
    public interface OnRuleClickListener {
        void onRuleClick(GameRule rule);
    }

    /**
     * Holds the values of the last map passed to setRules; adapter positions index into this list.
     */
    private final List<GameRule> rules = new ArrayList<>();
    private boolean gridMode;
    private OnRuleClickListener listener;

    public ActionAdapter(Map<String, GameRule> rules) {
        setRules(rules);
    }

    /**
     * Replaces all rules; a null map leaves the list empty.
     */
    public void setRules(Map<String, GameRule> rules) {
        this.rules.clear();
        if (rules != null) {
            this.rules.addAll(rules.values());
        }
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public void setOnRuleClickListener(OnRuleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the rules again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout tile = new LinearLayout(context);
        // Grid tiles stack icon, name and points vertically and centre them horizontally; row
        // tiles put them side by side, centred vertically.
        tile.setOrientation(gridMode ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        tile.setGravity(gridMode ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
        // 8 dp converted to pixels by the screen density; e.g. density 2.0 gives 16 px on every
        // side.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        tile.setPadding(pad, pad, pad, pad);
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RuleViewHolder(tile);
    }

    @Override
    public void onBindViewHolder(RuleViewHolder holder, int position) {
        holder.bind(rules.get(position));
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    class RuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView name;
        final TextView points;
        GameRule rule;

        RuleViewHolder(LinearLayout tile) {
            super(tile);
            Context context = tile.getContext();
            // The icon is a 48 dp square; at density 3.0 that is 144 px.
            int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
            icon = new ImageView(context);
            tile.addView(icon, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setGravity(gridMode ? Gravity.CENTER : Gravity.START);
            // In a row the name has width 0 and weight 1, so it fills the space between the icon
            // and the points; in grid mode it spans the tile's width with no weight.
            tile.addView(name, new LinearLayout.LayoutParams(gridMode ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gridMode ? 0f : 1f));
            points = new TextView(context);
            points.setGravity(Gravity.CENTER);
            tile.addView(points);
            tile.setOnClickListener(this);
        }

        void bind(GameRule rule) {
            this.rule = rule;
            name.setText(rule.getName());
            // The earned count comes from the rule's stat; no stat or no count shows 0. The
            // threshold is added only when it is positive: 3 earned with threshold 5 gives "3/5",
            // and with no threshold just "3".
            Integer earned = rule.getStat() != null ? rule.getStat().getCount() : null;
            Integer threshold = rule.getThreshold();
            String count = (earned == null ? "0" : earned.toString())
                    + (threshold != null && threshold > 0 ? "/" + threshold : "");
            Integer value = rule.getPoints();
            // The points the rule gives follow after a middle dot, e.g. "3/5 · 10"; without points
            // only the count is shown.
            points.setText(value == null ? count : count + " \u00b7 " + value);
            ImageLoader.ImageRequest request = ImageLoader.ImageRequest.load(icon, rule.getIconUrl());
            request.placeholder(ImageUtils.PlaceholderType.GENERIC);
            request.show();
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing before the holder is bound or while no listener is set.
            if (listener != null && rule != null) {
                listener.onRuleClick(rule);
            }
        }
    }
}
