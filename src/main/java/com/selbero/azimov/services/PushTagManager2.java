package com.selbero.azimov.services;

import android.os.Build;
import android.util.Log;

import app.core.components.AppInfoSource;
import app.strings.AppConfig2;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.TopFilterName;
import com.selbero.azimov.model.Venue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Manages the push tags.
 */
public abstract class PushTagManager2 implements AppInfoSource {
    /**
     * Adds configured device tags to the tag set.
     */
    public void addDeviceTags() {
        // Device tags are rebuilt on every call and passed to addTags, not replaceTags. Tags set
        // earlier are kept by this method.
        Set<String> newTags =
                new HashSet<String>();

        newTags
                .add("timezone/" +
                        TimeZone.getDefault().getID());
        // Gives e.g. "locale/en_US". An empty country gives a tag ending in "_".
        newTags
                .add("locale/" +
                        Locale.getDefault().getLanguage() +
                        "_" +
                        Locale.getDefault().getCountry());
        newTags
                .add("xomo_pid/" +
                        AppConfig.getPid());
        newTags
                .add("device/android");
        newTags
                .add("manufacturer/" +
                        Build.MANUFACTURER);
        newTags
                .add("model/" +
                        Build.MODEL);

        // add the tags
        addTags(newTags);
    }

    /**
     * Add the venue tags
     */
    public void addVenueTags(
            Venue venue
    ) {
        // enabled ?
        if (isPushEnabled()) {
            // The identifier tag and the name tag share the "venues/" prefix.
            Set<String> newTags = new HashSet<String>(2);
            newTags
                    .add("venues/" +
                            venue.getIdentifier());
            newTags
                    .add("venues/" +
                            venue.name());
            // The original-serial tag is added only when the app config enables it.
            if (AppConfig2.urbanAirshipRegisterOriginalSerialTagsEnabled()) {
                newTags
                        .add("venues/original/" +
                                venue.getOriginalSerial());
            }

            // add the tags
            addTags(newTags);
        }
    }

    /**
     * Clear tags by setting the alias to null.
     */
    public void clearTags() {
        // This only calls setAlias(null). No tag set is modified here.
        setAlias(null);
    }

    /**
     * Remove any tag that starts with role/
     */
    public void removeRoleTags() {
        if (isPushEnabled()) {
            try {
                // grab the tags
                Set<String> tags =
                        getTags();

                // set the tags ...
                Set<String> updatedTags =
                        new HashSet<String>(tags);
                // Iterates the original set while removing from the copy, so the iteration never
                // sees a modified set. The copy is pushed through updateTags even when no role tag
                // was found.
                for (String tag : tags) {
                    // role ?
                    if (tag.startsWith("role/")) {
                        // remove the role from
                        // the updated tags
                        updatedTags
                          .remove(
                           tag
                          );
                    }
                }

                // update the tags
                updateTags(
                 updatedTags
                );
            }
            catch (Throwable e) {
                // Any failure from the push layer is logged and swallowed, so callers never see
                // it.
                Log.w("UrbanAirship", e);
            }
        }
    }

    /**
     * Updates the pid tag
     *
     * @param pid the current personal id
     */
    public void updatePidTag(String pid) {
        // If no "xomo_pid/" tag exists, nothing is added and the tags are left as they are.
        if (isPushEnabled()) {
            try {
                // check all tags in the tag set
                Set<String> tags =
                        getTags();
                // The set from getTags is changed in place. The loop breaks right after the
                // change, so the iterator is never advanced after remove.
                Iterator<String> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    String tag = iterator.next();
                    // xomo_pid tag ?
                    if (tag.startsWith("xomo_pid/")) {
                        // create the new tag
                        String updatedPidTag =
                                "xomo_pid/" + pid;

                        // check if it not the same
                        if (!tag.equals(updatedPidTag)) {
                            // remove the tag
                            tags
                                    .remove(tag);
                            // add the new one
                            tags
                                    .add(updatedPidTag);
                            // update the tags
                            updateTags(tags);
                        }
                        // Only the first "xomo_pid/" tag is looked at, whether or not it was
                        // replaced.
                        break;
                    }
                }
            } catch (Throwable e) {
                Log.w("UrbanAirship", e);
            }
        }
    }

    /**
     * Adds identifier, name and category tags for an index, plus optional original-serial and
     * top-filter tags when the app config enables them. Nothing is sent while push is disabled.
     */
    public void addIndexTags(
            Entity index
    ) {
        // enabled ?
        if (isPushEnabled()) {
            Set<String> newTags =
                    new HashSet<String>(4);

            newTags
                    .add("indexes/" +
                                    index.getIdentifier()
                    );
            newTags
                    .add("indexes/" +
                            index.name());
            // Gives e.g. "index_cat/" followed by the category's name from Category.nameOf.
            newTags
                    .add("index_cat/" +
                            Category
                                    .nameOf(index.getCategory()));
            if (AppConfig2.urbanAirshipRegisterOriginalSerialTagsEnabled()) {
                newTags
                  .add(
                    "indexes/original/" +
                     index
                      .getOriginalSerial()
                   );
            }
            if (AppConfig2.urbanAirshipRegisterTopFilterNameTagsEnabled()) {
                newTags
                  .add(
                   "indexes/top_filter/" +
                    TopFilterName.nameOf(
                     index
                      .getTopFilter()
                    )
                  );
            }

            // add the tags
            addTags(newTags);
        }
    }

    /**
     * Add a role tag
     *
     * @param role the role in the app to add a tag for
     */
    public void addRoleTag(
                                                                                  String role
                                                                                 ) {
        // if enabled
        if (isPushEnabled()) {
            // add the role tag
            addTag(
                              "role/" +
                                      role
                                );
        }
    }

    /**
     * Gets the tags.
     *
     * @return a tag set.
     */
    public abstract Set<String> getTags();

    /**
     * Checks whether push is enabled.
     *
     * @return <code>true</code> if push is enabled, <code>false</code> otherwise.
     */
    public abstract boolean isPushEnabled();

    /**
     * Adds tags.
     *
     * @param tags the tags.
     */
    public abstract void addTags(Set<String> tags);

    /**
     * Adds a tag.
     *
     * @param tag the tag.
     */
    public abstract void addTag(
                                                                                     String tag
                                                                                    );

    /**
     * Replace tags.
     *
     * @param tags the tags.
     */
    public abstract void replaceTags(
                                                                                        Set<String> tags
                                                                                       );

    /**
     * Remove a tag.
     *
     * @param tag the tag.
     */
    public abstract void removeTag(
                                                                                          String tag
                                                                                         );

    /**
     * Updates the tag set.
     *
     * @param tags tags.
     */
    protected abstract void updateTags(
                                                                                              Set<String> tags
                                                                                             );

    /**
     * Set the alias.
     *
     * @param alias the alias.
     */
    public abstract void setAlias(
                                                                                         String alias
                                                                                        );
}
