package mbp.com.calendar.utils.urlget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {

    @Test
    public void returnValueIsTextOrEmpty() {
        String json = "{\"success\":true,\"id\":7,\"name\":\"小王\"}";
        assertEquals("true", Json.getReturnValue(json, "success"));
        assertEquals("7", Json.getReturnValue(json, "id"));
        assertEquals("小王", Json.getReturnValue(json, "name"));
        assertEquals("", Json.getReturnValue(json, "phone"));
        assertEquals("", Json.getReturnValue("[1]", "success"));
        assertEquals("", Json.getReturnValue("", "success"));
    }
}
