/*
 * Colors hashtags in PsnPostFragment's text box and drives its hashtag suggestions. onTextChanged
 * finds the tag around the edit point, stores the tag's first character index in pendingIndex, and
 * either filters suggestions by the partial tag or hides the list. afterTextChanged then removes
 * every foreground-color span and colors each character inside a tag again, splitting two touching
 * tags with a space.
 */
package com.selbero.azimov.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.util.SocialMessageUtil;

class HashtagTextWatcher implements TextWatcher {
    final PsnPostFragment fragment;

    HashtagTextWatcher(PsnPostFragment psnPostFragment) {
        this.fragment = psnPostFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        for (ForegroundColorSpan span : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
            editable.removeSpan(span);
        }
        // inTag turns true at a '#' and turns false at a space or a non-word character.
        boolean inTag = false;
        int i = 0;
        while (i < editable.length()) {
            char charAt = editable.charAt(i);
            if (charAt == '#') {
                if (!inTag) {
                    inTag = true;
                } else {
                    // Splits touching tags: "#a#b" becomes "#a #b". The inserted space at i ends
                    // the tag, and the loop then reaches the moved '#' at i+1, which opens a new
                    // tag.
                    editable.insert(i, " ");
                    inTag = false;
                }
            } else if ((charAt == ' ' && inTag) || SocialMessageUtil.isNonWordChar(charAt)) {
                inTag = false;
            }
            if (inTag) {
                // Each character in a tag, the '#' included, gets its own one-character color
                // span.
                editable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.fragment.getContext(), ColorRes.psn_tag_color)), i, i + 1, 17);
            }
            i++;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Clamps the edit point to the last character; deleting the last character of "#ab" gives
        // "#a" with start 2, which is clamped to 1. In empty text it becomes -1 and the loop below
        // exits at once.
        int editIndex = start;
        if (editIndex >= charSequence.length()) {
            editIndex = charSequence.length() - 1;
        }
        // Walk back from the edit position to the '#' that opens the current tag
        int hashIndex = editIndex;
        // Word characters are skipped over; a non-word character, or running past the start, gives
        // -1.
        while (true) {
            if (hashIndex < 0) {
                hashIndex = -1;
                break;
            } else if (charSequence.charAt(hashIndex) == '#') {
                break;
            } else if (!SocialMessageUtil.isNonWordChar(charSequence.charAt(hashIndex))) {
                hashIndex--;
            } else {
                hashIndex = -1;
                break;
            }
        }
        // pendingIndex is the index after the '#' (for "hi #ab" it is 4), or 0 when no '#' was
        // found, or -1 when the '#' is the last character.
        this.fragment.pendingIndex = hashIndex + 1;
        if (this.fragment.pendingIndex >= charSequence.length()) {
            this.fragment.pendingIndex = -1;
        }
        int tagEnd = charSequence.length();
        // Values of 0 and -1 both mean there is no open tag.
        if (this.fragment.pendingIndex > 0) {
            // tagEnd is the first non-word character after the tag's start, or the text end; for
            // "hi #ab" the filter gets "ab".
            int index = this.fragment.pendingIndex + 1;
            while (index < charSequence.length()) {
                if (SocialMessageUtil.isNonWordChar(charSequence.charAt(index))) {
                    tagEnd = index;
                    break;
                }
                index++;
            }
            String str = "" + charSequence.subSequence(this.fragment.pendingIndex, tagEnd);
            this.fragment.filterHashTags(str);
        } else {
            // No open tag hides the suggestion list.
            this.fragment.hashTagList.setVisibility(android.view.View.GONE);
        }
        // Tips are hidden on every text change.
        this.fragment.hideTips();
    }
}
