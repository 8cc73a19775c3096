/*
 * Makes a SpannableString whose first match of a keyword is drawn in a given color, without
 * underline, and passes taps on it to a click listener.
 */
package com.lanrenia.sdk.market.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class SpannableUtil {
    /**
     * text with its first keyword in color, and a tap on the keyword handed to listener. text is
     * returned as it is when the keyword is not in it.
     */
    public static CharSequence highlight(String color, String text, String keyword, final View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence is marked. An empty keyword matches at 0 and gives a
        // zero-length span.
        int start = text.indexOf(keyword);
        if (start < 0) {
            return spannable;
        }
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
        // misspelled name. A form like "#FF8800" works.
        final int textColor = Color.parseColor(color);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(textColor);
                // ClickableSpan underlines by default; turning that off leaves the color as the
                // only mark.
                ds.setUnderlineText(false);
            }
        }, start, start + keyword.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
