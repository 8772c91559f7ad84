/*
 * Checks that a ReadContext built over a Jackson DupDetector rejects a field name repeated within
 * one object, throwing a JsonParseException that names it, and that a child context created again
 * from the root accepts that name afresh.
 */
package app.json.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.json.DupDetector;

import org.junit.Test;

public class ReadContextTest {

    @Test
    public void aNameSeenTwiceInOneObjectIsRejectedButNotAcrossObjects() throws Exception {
        ReadContext root = ReadContext.createRoot(DupDetector.rootDetector(new JsonFactory().createParser("{}")));
        ReadContext first = root.createChildObjectContext(1, 1);
        first.setCurrentName("pid");
        try {
            // fail throws AssertionError, which is not an Exception, so a missed duplicate escapes
            // the catch and fails the test.
            first.setCurrentName("pid");
            fail("duplicate name accepted");
        } catch (Exception e) {
            assertTrue(e instanceof JsonParseException);
            assertTrue(e.getMessage().contains("Duplicate field 'pid'"));
        }
        // The same context reused for the next object starts with no names seen.
        ReadContext next = root.createChildObjectContext(2, 1);
        next.setCurrentName("pid");
        assertEquals("pid", next.getCurrentName());
    }
}
