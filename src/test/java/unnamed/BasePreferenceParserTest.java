/*
 * Checks BasePreferenceParser's menu helpers through an anonymous subclass that reads current
 * values from a plain map. Each test gives one helper a small JSON menu fragment and asserts what
 * it returns: options, switch values, input limits or a looked-up value. The tests share only the
 * parser and its map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.drameria.acase.preferences.Preference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

/** How a chip's JSON menu entry becomes the options and values of a setting (the base of every menu builder). */
@RunWith(RobolectricTestRunner.class)
public class BasePreferenceParserTest {
    private final Map<String, String> values = new HashMap<>();
    /**
     * Values put into the map after the parser is built are expected to be seen by lookupValue.
     * The anonymous subclass exists only because createPreference must be supplied.
     */
    private final BasePreferenceParser parser = new BasePreferenceParser(RuntimeEnvironment.getApplication(), values) {
        @Override
        public Preference createPreference(String ui, String cmd, String title, String value, String tips, JSONObject data) {
            // Returns a bare TextPreference because these tests call only the parse helpers and
            // never build whole preferences.
            return new TextPreference(title, value);
        }
    };

    @Test
    public void listItemsKeepTheirKeysOrTheirPlace() throws Exception {
        ListOption[] options = parser.parseListOptions(new JSONObject(
                "{\"items\":[{\"key\":\"2\",\"value\":\"1080P\"},{\"value\":\"720P\"},{\"key\":\"\",\"value\":\"480P\"}]}"));
        assertEquals(3, options.length);
        assertEquals("2", options[0].getValue());
        assertEquals("1080P", options[0].getTitle());
        // Entry 0 keeps its key "2". Entry 1 has no key and entry 2 has an empty key, so each
        // takes its zero-based place and gets "1" and "2".
        assertEquals("1", options[1].getValue());
        assertEquals("2", options[2].getValue());
        assertEquals(0, parser.parseListOptions(new JSONObject("{}")).length);
    }

    @Test
    public void aPlainStringItemDoesNotStopTheList() throws Exception {
        // The bare string still produces an option at index 0, so the object that follows it sits
        // at index 1.
        ListOption[] options = parser.parseListOptions(new JSONObject("{\"items\":[\"off\",{\"value\":\"on\"}]}"));
        assertEquals(2, options.length);
        assertEquals("on", options[1].getTitle());
    }

    @Test
    public void aNamedTextIsTranslatedWhereTheAppHasIt() throws Exception {
        // The first name is expected to resolve to pref_tips_format, so a strRes of tips_format is
        // looked up with a pref_ prefix.
        ListOption[] options = parser.parseListOptions(new JSONObject(
                "{\"items\":[{\"key\":\"0\",\"value\":\"raw\",\"strRes\":\"tips_format\"},{\"key\":\"1\",\"value\":\"raw\",\"strRes\":\"no_such_text\"}]}"));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(com.renvofen.dashcamplayer.R.string.pref_tips_format), options[0].getTitle());
        // A name with no matching resource falls back to the entry's own value text.
        assertEquals("raw", options[1].getTitle());
    }

    @Test
    public void switchValuesDefaultToOneAndZero() throws Exception {
        // With neither key present the pair is ("1", "0"), on first and off second. The ON and OFF
        // keys replace them when present.
        assertEquals(new Pair<>("1", "0"), parser.parseSwitchValues(new JSONObject("{}")));
        assertEquals(new Pair<>("ON", "OFF"), parser.parseSwitchValues(new JSONObject("{\"ON\":\"ON\",\"OFF\":\"OFF\"}")));
    }

    @Test
    public void inputRulesComeFromTheMenu() throws Exception {
        InputPreference name = new WifiNamePreference("Wi-Fi name", "CAM");
        // A minLength of 0 comes back as 1, so a zero minimum is raised to one character. digits
        // and maxLength are taken as given.
        parser.applyInputOptions(name, new JSONObject("{\"digits\":\"abc\",\"maxLength\":20,\"minLength\":0}"));
        assertEquals("abc", name.getDigits());
        assertEquals(20, name.getMaxLength());
        assertEquals(1, name.getMinLength());
    }

    @Test
    public void aMissingValueReadsEmpty() {
        values.put("2002", "1");
        assertEquals("1", parser.lookupValue("2002"));
        // An unknown key reads as the empty string rather than null.
        assertEquals("", parser.lookupValue("2003"));
    }
}
