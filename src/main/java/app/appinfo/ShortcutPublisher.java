/*
 * Wraps the system ShortcutManager for one activity class. publishShortcuts hands a ShortcutTask
 * to the default executor; that task reads items from a ShortcutRepository, calls back into
 * createIcon for each one and reads the package-private fields directly. clearShortcuts removes
 * every dynamic shortcut.
 */
package app.appinfo;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.services.TaskExecutor;

public class ShortcutPublisher {
    final Context context;
    final ShortcutManager shortcutManager;
    final Class activityClass;

    public ShortcutPublisher(Context context, Class activityClass) {
        this.context = context;
        shortcutManager = context.getSystemService(ShortcutManager.class);
        this.activityClass = activityClass;
    }

    /**
     * Removes all dynamic shortcuts.
     */
    public void clearShortcuts() {
        shortcutManager.removeAllDynamicShortcuts();
    }

    public void publishShortcuts(ShortcutRepository repository) {
        // Returns at once; the shortcuts change only when the task runs on the executor.
        TaskExecutor.getDefault().execute(new ShortcutTask(this, repository));
    }

    /**
     * Draws a filled circle centred on the canvas with a radius of 0.45 of its height, then the
     * tinted drawable inside iconRect; for a 192x192 canvas the circle has radius 86.4 at (96,
     * 96).
     */
    final Icon createIcon(final ShortcutItem item,
                          final Point canvasSize,
                          final Rect iconRect,
                          final Paint fillPaint,
                          final int iconTint) {
        String iconName = item.getPictureUrl();
        // An empty picture name falls back to nav_eventbase, and a name that loads no drawable
        // falls back to the DrawableIds.nav_eventbase resource.
        if (TextUtils.isEmpty(iconName)) iconName = "nav_eventbase";

        Bitmap iconBitmap = Bitmap.createBitmap(canvasSize.x, canvasSize.y, Bitmap.Config.ARGB_8888);
        Canvas iconCanvas = new Canvas(iconBitmap);
        iconCanvas.drawCircle(canvasSize.x / 2, canvasSize.y / 2, canvasSize.y * 0.45f, fillPaint);

        Drawable iconDrawable = ResourceUtils2.loadDrawable(iconName, true);
        if (iconDrawable == null) {
            iconDrawable = ContextCompat.getDrawable(context, DrawableIds.nav_eventbase);
        }

        iconDrawable.setBounds(iconRect.left, iconRect.top, iconRect.right, iconRect.bottom);
        iconDrawable.setTint(iconTint);
        iconDrawable.draw(iconCanvas);
        return Icon.createWithBitmap(iconBitmap);
    }
}
