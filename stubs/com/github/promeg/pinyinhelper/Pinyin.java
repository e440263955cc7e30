/*
 * Stand-in for TinyPinyin (com.github.promeg.pinyinhelper.Pinyin), which is not served here.
 * It spells Chinese characters in pinyin through the platform's ICU "Han-Latin" transliterator.
 */
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public final class Pinyin {
    private static final Transliterator HAN_LATIN = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");

    /** Each Chinese character becomes its upper-case pinyin, every character followed by separator but the last. */
    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (i > 0) {
                result.append(separator);
            }
            boolean han = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
            result.append(han ? HAN_LATIN.transliterate(String.valueOf(c)) : String.valueOf(c));
        }
        return result.toString();
    }
}
