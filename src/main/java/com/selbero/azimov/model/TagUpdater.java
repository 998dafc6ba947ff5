package com.selbero.azimov.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Applies a tag list that the profile has accepted to the tags kept on the device
 */
public class TagUpdater {

    /**
     * @param serials the tag serials, separated by commas; an empty text selects none
     */
    public void updateTags(final String serials) {
        List<String> list = TextUtils.isEmpty(serials) ? new ArrayList<String>() : Arrays.asList(serials.split(","));
        new TagStorage().saveSelectedSerials(list);
    }
}
