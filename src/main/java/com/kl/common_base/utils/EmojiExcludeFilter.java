/*
 * Input filter that discards a whole inserted run of text if any char in it is a surrogate or an
 * other-symbol character.
 */
package com.kl.common_base.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiExcludeFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int i = start;
        while (i < end) {
            int type = Character.getType(source.charAt(i));
            // Characters outside the Basic Multilingual Plane arrive as surrogate pairs, so either
            // half triggers the check. Returning "" drops the run, and null keeps it as typed.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
            i++;
        }
        return null;
    }
}
