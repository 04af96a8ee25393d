/*
 * An Android input filter that keeps only those inserted characters which, each taken alone, fully
 * match a given regex. The public filter delegates to an anonymous InputFilter built in the
 * constructor. That filter tests every char in the source range and returns either null or the
 * kept characters.
 */
package app.text.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternCharacterFilter extends CharacterFilter {

    private final InputFilter characterFilter;

    public PatternCharacterFilter(final Pattern pattern) {
        characterFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // One matcher per call, reset for each character, instead of a new matcher per
                // char.
                Matcher matcher = pattern.matcher("");
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = start; i < end; i++) {
                    char ch = source.charAt(i);
                    // matches() needs the whole one-char string to match; with [0-9], the input
                    // "a1b2" keeps "12".
                    if (matcher.reset(ch + "").matches()) {
                        stringBuilder.append(ch);
                    }
                }

                // null keeps the source unchanged when no character was removed
                if (end - start == stringBuilder.length()) {
                    return null;
                }

                // When no character matches, this is an empty string, so the whole insertion is
                // dropped.
                return stringBuilder.toString();
            }
        };
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return characterFilter.filter(source, start, end, dest, dstart, dend);
    }
}
