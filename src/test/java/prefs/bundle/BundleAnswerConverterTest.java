/*
 * Tests that the bundle converter turns cached preferences into a serializable answer. By default
 * it exports every supported entry, and after setKeys it exports only the chosen keys. Each answer
 * is serialized and read back before its entries are compared.
 */
package prefs.bundle;

import static org.junit.Assert.*;

import com.frostnerd.api.dataexchangers.answers.PreferenceAnswer;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import answers.serial.SerializedPreferences;
import app.prefs.CachedPreferences;

@RunWith(RobolectricTestRunner.class)
public class BundleAnswerConverterTest {
    private final CachedPreferences cp =
            new CachedPreferences(CachedPreferences.getDefaultPrefs(RuntimeEnvironment.getApplication())) {};

    /**
     * Round-trips the answer through Java serialization, then flattens each entry to "key TYPE
     * value" in a set so order does not matter.
     */
    private static Set<String> received(SerializedPreferences answer) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(answer);
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        Set<String> entries = new HashSet<>();
        for (PreferenceAnswer.Preference preference : ((SerializedPreferences) read).getAnswer()) {
            SerializedPreferences.PreferenceEntry p = (SerializedPreferences.PreferenceEntry) preference;
            entries.add(p.getKey() + " " + p.getType() + " " + p.getValue());
        }
        return entries;
    }

    @Test
    public void exportsAllOrSelectedKeys() throws Exception {
        cp.put("s", "v");
        cp.put("i", 3);
        cp.setForcePrefs(true);
        // This plain Object value is left out of both exports below.
        cp.putValue("o", new Object(), false);
        BundleAnswerConverter converter = new BundleAnswerConverter();
        assertEquals(new HashSet<>(Arrays.asList("s STRING v", "i INTEGER 3")), received(converter.convert(cp)));
        // Only i comes back: o holds a plain Object, and no entry named missing was ever stored.
        converter.setKeys("i", "o", "missing");
        assertEquals(Collections.singleton("i INTEGER 3"), received(converter.convert(cp)));
    }
}
