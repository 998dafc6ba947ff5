/*
 * Looks up app resources by type and name through getIdentifier, and caches each id in a shared
 * map keyed by type and name. The typed getters return null, 0 or a default when a name has no
 * resource, and several log lookup failures instead of throwing. getBoolean reads a bool resource
 * first and otherwise parses a string resource against fixed yes and no words.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.StatFs;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.Controller;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;

import java.util.HashMap;

public class ResourceUtils {

    /**
     * Maps "type__name" to a resource id. Missing names are cached as 0 too, so a failed lookup is
     * not repeated.
     */
    public static HashMap<String, Integer> idCache = new HashMap<String, Integer>();

    public static void setBackgroundDrawable(View view, Drawable resourceDrawable) {
        if (view != null) {
            view.setBackground(resourceDrawable);
        }
    }

    public static long getAvailableBlocks(final StatFs stat) {
        return stat.getAvailableBlocksLong();
    }

    public static long getBlockSize(StatFs stats) {
        return stats.getBlockSizeLong();
    }

    public static long getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static void removeGlobalLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener listener) {
        vto.removeOnGlobalLayoutListener(listener);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getResourceId("drawable", name);
        return getDrawableById(context, id);
    }

    public static String getStringResource(String name) {
        int id = getResourceId("string", name);
        // getIdentifier returns 0 for an unknown name, so only positive ids are real resources.
        if (id > 0) {
            return Controller.getContext().getString(id);
        } else {
            return null;
        }
    }

    public static String[] getStringArray(Context context, String name) {
        int id = getResourceId("array", name);
        if (id > 0) {
            return context.getResources().getStringArray(id);
        }
        return null;
    }

    public static int getThumbWidth(Context context, SeekBar seekBar) {
        Integer width = null;
        Drawable stateDrawable = seekBar.getThumb();
        if (stateDrawable != null) {
            // getIntrinsicWidth can be -1 for a drawable with no natural size; that value is
            // returned as is. Only a missing thumb falls back to 32 dp.
            width = stateDrawable.getIntrinsicWidth();
        }
        if (width == null) {
            width = AppUtil.dpToPx(32);
        }
        return width;
    }

    public static Drawable getDrawableById(Context context, int id) {
        Drawable result = null;

        // Id 0 means no resource and is skipped. Not-found and out-of-memory errors are logged and
        // give null.
        if (id != 0) {
            try {
                result = ContextCompat.getDrawable(context, id);
            } catch (Resources.NotFoundException exc) {
                Logger.warning("Reflect", "getResourceDrawable. Resources.NotFoundException", exc);
            } catch (OutOfMemoryError err) {
                Logger.error("Reflect", "getResourceDrawable. OutOfMemoryError", err);
            }
        }

        return result;
    }

    public static Integer getIntegerResource(Context context, String name) {
        int id = getResourceId("integer", name);
        if (id > 0) {
            return context.getResources().getInteger(id);
        } else {
            return null;
        }
    }

    public static int getResourceId(String type, String name) {
        final String packageName = Controller.getContext().getPackageName();
        // For example, a drawable named "logo" is cached under "drawable__logo".
        String cacheKey = type + "__" + name;
        Integer id = idCache.get(cacheKey);
        if (id == null) {
            if (name != null) {
                id = Controller.getContext().getResources().getIdentifier(name, type, packageName);
                idCache.put(cacheKey, id);
            } else {
                // A null name gives 0 and is not cached.
                id = 0;
            }
        }
        return id;
    }

    /** The value of an integer resource */
    public static int getInteger(int id) {
        return Controller.getContext().getResources().getInteger(id);
    }

    public static Integer getIntegerValue(String key) {
        return getIntegerResource(Controller.getContext(), key);
    }

    private static final String[] TRUE_VALUES = new String[]{"1", "true", "yes"},
            FALSE_VALUES = new String[]{"0", "false", "no"};

    public static boolean getBoolean(String name, boolean defaultValue) {
        int id = getResourceId("bool", name);
        if (id > 0) {
            return Controller.getContext().getResources().getBoolean(id);
        }

        // With no bool resource, a string resource of the same name is parsed. "Yes" gives true,
        // "0" gives false, and any other text or a missing string keeps the default. Matching
        // ignores case.
        String value = getStringResource(name);
        boolean result = defaultValue;
        if (value != null) {
            for (int i = 0; i < TRUE_VALUES.length; i += 1) {
                if (TRUE_VALUES[i].equalsIgnoreCase(value)) {
                    result = true;
                    break;
                }
            }
            for (int i = 0; i < FALSE_VALUES.length; i += 1) {
                if (FALSE_VALUES[i].equalsIgnoreCase(value)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public static Integer getColor(Context context, String name) {
        int id = getResourceId("color", name);
        // As with the other getters, id 0 means the color is absent.
        if (id > 0) {
            return context.getResources().getColor(id);
        }
        return null;
    }

    public static Integer getColorById(Context context, int id) {
        Integer color = null;

        try {
            // An unknown id is logged and gives null instead of throwing.
            color = context.getResources().getColor(id);
        } catch (Resources.NotFoundException rnfe) {
            Logger.error("Reflect", "getResourceColor", rnfe);
        }
        return color;
    }

    public static Float getFloat(String key) {
        // For example, the string "1.5" gives 1.5f. Text that is not a number is logged and gives
        // null.
        String value = getStringResource(key);
        if (null != value) {
            try {
                return Float.parseFloat(value);
            } catch (NumberFormatException nnn) {
                Logger.error("Reflect", "getResourceFloat", nnn);
            }
        }

        return null;
    }


}
