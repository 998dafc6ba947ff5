/*
 * A clickable text span for one hashtag. Tapping it opens the /psn destination filtered by that
 * tag and titled "#tag", and the link is drawn without an underline.
 */
package com.selbero.azimov.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selbero.azimov.favorite2.Nav;

final class HashtagSpan extends ClickableSpan {
	final String hashtag;

	HashtagSpan(String hashtag) {
		this.hashtag = hashtag;
	}

	@Override
	public void onClick(View widget) {
		Nav nav = new Nav("/psn");
		nav.setSomeFilters(hashtag);
		nav.setTitle("#" + hashtag);
		ReplaceInfoUtil.post(nav);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Keeps the ClickableSpan link styling from super but removes the underline.
		ds.setUnderlineText(false);
	}
}
