/*
 * Turns the repository's items into at most getMaxShortcutCountPerActivity dynamic shortcuts and
 * installs them with one setDynamicShortcuts call, which replaces the current set. Sizes, tint,
 * icon rectangle and fill paint are computed once and shared by every createIcon call.
 */
package app.appinfo;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.ColorRes;

import java.util.ArrayList;
import java.util.List;

class ShortcutTask implements Runnable {

    final ShortcutPublisher publisher;
    final ShortcutRepository repository;

    ShortcutTask(ShortcutPublisher publisher, ShortcutRepository repository) {
        this.publisher = publisher;
        this.repository = repository;
    }

    @Override
    public void run() {
        final List<ShortcutItem> items = repository.loadItems();
        final List<ShortcutInfo> shortcuts = new ArrayList<>();

        final int maxShortcuts = publisher.shortcutManager.getMaxShortcutCountPerActivity();
        final int iconWidth = publisher.shortcutManager.getIconMaxWidth();
        final int iconHeight = publisher.shortcutManager.getIconMaxHeight();
        final Point canvasSize = new Point(iconWidth, iconHeight);
        // Inner 60% of the icon: for a 192x192 icon, 0.2 and 0.8 give 38.4 and 153.6, truncated to
        // Rect(38, 38, 153, 153).
        final Rect iconRect = new Rect((int) (iconWidth * 0.2), (int) (iconHeight * 0.2), (int) (iconWidth * 0.8), (int) (iconHeight * 0.8));
        final int iconTint = ContextCompat.getColor(publisher.context, ColorRes.colorAccent);
        final int circleFill = ContextCompat.getColor(publisher.context, ColorRes.shortcut_fill);
        final Paint fillPaint = new Paint();
        fillPaint.setColor(circleFill);

        // The limit counts added shortcuts only, so skipped items don't use up a slot; with a
        // limit of 4, items after the fourth titled one are dropped in repository order.
        for (int i = 0; i < items.size() && shortcuts.size() < maxShortcuts; i++) {
            final ShortcutItem item = items.get(i);
            final String title = item.getTitle();
            // Items with an empty title are skipped, since the title becomes the shortcut's short
            // label.
            if (TextUtils.isEmpty(title)) continue;

            // CLEAR_TOP with SINGLE_TOP delivers the link to an existing instance of the activity
            // through onNewIntent instead of stacking a new one.
            final Intent intent = new Intent(publisher.context, publisher.activityClass)
                    .setAction(Intent.ACTION_VIEW)
                    .setData(item.getLinkUri())
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            final Icon icon = publisher.createIcon(item, canvasSize, iconRect, fillPaint, iconTint);
            // The serial becomes the shortcut id, so items with the same serial get the same id.
            final ShortcutInfo shortcut = new ShortcutInfo.Builder(publisher.context, String.valueOf(item.getSerial()))
                    .setShortLabel(title)
                    .setIcon(icon)
                    .setIntent(intent)
                    .build();
            shortcuts.add(shortcut);
        }

        // Called even with an empty list, which leaves no dynamic shortcuts.
        publisher.shortcutManager.setDynamicShortcuts(shortcuts);
    }
}
