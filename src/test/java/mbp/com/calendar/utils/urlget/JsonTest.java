/*
 * Checks Json's helpers: getReturnValue gives one key's value from a JSON object as text, and the
 * two array parsers append their results to a list the caller passes in and also return it.
 */
package mbp.com.calendar.utils.urlget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {
    private final Json json = new Json();

    @Test
    public void returnValueIsTextOrEmpty() {
        String json = "{\"success\":true,\"id\":7,\"name\":\"小王\"}";
        assertEquals("true", Json.getReturnValue(json, "success"));
        assertEquals("7", Json.getReturnValue(json, "id"));
        assertEquals("小王", Json.getReturnValue(json, "name"));
        // A missing key, an array in place of an object, and empty input all give an empty string
        // rather than null or an exception.
        assertEquals("", Json.getReturnValue(json, "phone"));
        assertEquals("", Json.getReturnValue("[1]", "success"));
        assertEquals("", Json.getReturnValue("", "success"));
    }

    @Test
    public void parsesArraysOfTextAndOfObjects() {
        ArrayList<String> sales = new ArrayList<>(List.of("kept"));
        // Each inner array is appended as its JSON text after the existing "kept" entry, so the
        // list grows to 3 and its last item can be parsed again into its two dates.
        json.getJSONnonamekeytitle(sales, "[[\"2025-03-01\",\"2025-03-07\"],[\"2025-05-01\",\"2025-05-05\"]]");
        assertEquals(3, sales.size());
        assertEquals(List.of("2025-05-01", "2025-05-05"), json.getJSONnonamekeytitle(new ArrayList<>(), sales.get(2)));
        // Unparseable input leaves the list exactly as it was.
        assertEquals(List.of("kept"), json.getJSONnonamekeytitle(new ArrayList<>(List.of("kept")), "not json"));

        String[] keys = {"id", "img1", "img2", "title"};
        // Only the listed keys are copied, the number 5 becomes the text "5", and the extra key x
        // is dropped.
        assertEquals(List.of(Map.of("id", "5", "img1", "a.png", "img2", "b.png", "title", "年末")),
                json.getnotitleJSONArray(new ArrayList<>(), "[{\"id\":5,\"img1\":\"a.png\",\"img2\":\"b.png\",\"title\":\"年末\",\"x\":1}]", keys));
        // Empty input adds nothing.
        assertEquals(0, json.getnotitleJSONArray(new ArrayList<>(), "", keys).size());
    }
}
