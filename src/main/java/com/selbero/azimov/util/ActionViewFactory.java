/*
 * Builds a share row for a detail page. The action type chooses both the row's icon and the Intent
 * sent on click, and the item's name is the shared text. The row comes from ImageUtils.Builder
 * with the label and the detail title colour. A click starts the intent from the given activity,
 * and when no app can handle it the failure is logged instead of being thrown.
 */
package com.selbero.azimov.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.model.ActionTypes.ActionType;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils2;

/**
 * Builds the labelled icon row of one action (a share target) on a detail page.
 */
public final class ActionViewFactory {

    private ActionViewFactory() {
    }

    /**
     * @return a row with the action's icon and label that shares the item's name through the
     *         action's target when clicked
     */
    public static View create(final FragmentActivity activity, final String label, final ActionType type,
                              final DataObject item, final int position, final String screen,
                              final Drawable background) {
        final ImageUtils.Builder builder = ImageUtils.Builder.create(activity, label);
        builder.setIcon(iconFor(type));
        builder.setTitleColor(ResourceUtils2.getColor(activity, ColorRes.details_row_title_textColor));
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // The intent is built at each click, so it carries the item's name as it is at
                    // that moment.
                    activity.startActivity(intentFor(type, item));
                } catch (ActivityNotFoundException e) {
                    // A missing handler, such as no mail app for EMAIL, is logged and the click
                    // does nothing more.
                    Logger.error(ActionViewFactory.class.toString(), "No activity for " + type, e);
                }
            }
        });
        final View view = builder.build();
        // A null background keeps whatever background the builder gave the row.
        if (background != null) {
            view.setBackgroundDrawable(background);
        }
        return view;
    }

    /**
     * The plain and the ACTION_ variant of each network share one icon, and EMAIL has its own;
     * every other type, SMS included, gets the gray share icon.
     */
    private static int iconFor(final ActionType type) {
        switch (type) {
            case FACEBOOK:
            case ACTION_FACEBOOK:
                return DrawableIds.ic_social_facebook;
            case LINKEDIN:
            case ACTION_LINKEDIN:
                return DrawableIds.ic_social_linkedin;
            case TWITTER:
            case ACTION_TWITTER:
                return DrawableIds.ic_social_twitter;
            case EMAIL:
                return DrawableIds.ic_social_email;
            default:
                return DrawableIds.share_gray;
        }
    }

    private static Intent intentFor(final ActionType type, final DataObject item) {
        // A null item shares an empty text rather than failing.
        final String text = item == null ? "" : item.name();
        final Intent intent;
        switch (type) {
            case EMAIL:
                // A mailto: with no address leaves the recipient for the user to fill in; the name
                // is both the subject and the body.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, text);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                break;
            case SMS:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                // No phone number is given, so the user picks the recipient; the text goes in the
                // sms_body extra.
                intent.putExtra("sms_body", text);
                break;
            default:
                // Every other type, the social networks included, goes to the generic plain-text
                // ACTION_SEND, which lets the user pick any app that accepts it.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                break;
        }
        return intent;
    }
}
