/*
 * Draws and measures text with one fixed typeface; both state hooks run the same routine, so
 * measured widths match what is drawn.
 */
package com.selbero.azimov.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

// Applies a typeface, faking the bold and italic styles the typeface itself lacks
public class CustomTypefaceSpan extends TypefaceSpan {
	
	private final Typeface typeface;
	
	public CustomTypefaceSpan(String family, Typeface typeface) {
		super(family);
		this.typeface = typeface;
	}
	
	private static void applyTypeface(Paint paint, Typeface typeface) {
	    int oldStyle;

	    Typeface old = paint.getTypeface();
	    if (old == null) {
	        // A paint with no typeface counts as normal style 0.
	        oldStyle = 0;
	    } else {
	        oldStyle = old.getStyle();
	    }

	    // Styles the paint asked for but the typeface lacks: a bold-italic paint (3) with a bold
	    // typeface (1) gives 3 & ~1 = 2, so only italic is faked.
	    int fake = oldStyle & ~typeface.getStyle();
	    if ((fake & Typeface.BOLD) != 0) {
	        paint.setFakeBoldText(true);
	    }

	    if ((fake & Typeface.ITALIC) != 0) {
	        paint.setTextSkewX(-0.25f);
	    }

	    paint.setTypeface(typeface);

	    paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint drawState) {
		CustomTypefaceSpan.applyTypeface(drawState, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		CustomTypefaceSpan.applyTypeface(paint, typeface);
	}
}
