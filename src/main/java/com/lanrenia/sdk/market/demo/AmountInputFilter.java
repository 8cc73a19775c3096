/*
 * Strips every non-digit from typed or pasted text.
 */
package com.lanrenia.sdk.market.demo;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only digits in, so the amount is a whole number of fen.
 */
public class AmountInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Character.isDigit(source.charAt(i))) {
                digits.append(source.charAt(i));
            }
        }
        // Returning null keeps the input as typed when all of it is digits. Otherwise the digits
        // alone replace it, so pasting "1a2" inserts "12".
        return digits.length() == end - start ? null : digits;
    }
}
