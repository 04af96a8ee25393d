/*
 * PatternCharacterFilter, used as an InputFilter, keeps only the characters that match its
 * pattern. The tests check that both set and appended text are filtered, and that only the
 * inserted range is examined. They also check that it returns null when nothing is removed.
 */
package app.text.filter;

import static org.junit.Assert.*;

import android.text.InputFilter;
import android.text.SpannableString;
import android.widget.EditText;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatternCharacterFilterTest {
    private final PatternCharacterFilter digits = new PatternCharacterFilter(Pattern.compile("[0-9]"));

    @Test public void editTextKeepsMatchingCharacters() {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        text.setFilters(new InputFilter[] {digits});
        text.setText("a1b2");
        // Appended text is filtered the same way, so x is dropped and 3 is kept.
        text.append("x3");
        assertEquals("123", text.getText().toString());
    }

    @Test public void onlyTheGivenRangeIsFiltered() {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        text.setFilters(new InputFilter[] {new PatternCharacterFilter(Pattern.compile("[a-z]"))});
        // Only "123", characters 3 to 6, is inserted; none of it matches [a-z], so the field stays
        // empty.
        text.append("abc123", 3, 6);
        assertEquals("", text.getText().toString());
    }

    @Test public void keepingEverythingReturnsNull() {
        // null is the InputFilter answer for keeping the source as it is.
        assertNull(digits.filter("123", 0, 3, new SpannableString(""), 0, 0));
    }
}
