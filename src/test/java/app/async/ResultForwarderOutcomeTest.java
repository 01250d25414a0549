/*
 * Checks ResultForwarder with kinds 0 and 1: a plain value reaches the callback unchanged, a
 * failure reaches it as a Failure holding the same exception, and resumeWith returns Done.DONE.
 */
package app.async;

import static org.junit.Assert.*;

import app.core.Done;
import app.core.Failure;
import app.core.Outcome;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ResultForwarderOutcomeTest {

    @Test
    public void forwardsBooleanAndStringValuesAndWrapsFailures() {
        List<Object> out = new ArrayList<>();
        assertSame(Done.DONE, new ResultForwarder(out::add, 0).resumeWith(new Outcome(Boolean.TRUE)));
        new ResultForwarder(out::add, 1).resumeWith(new Outcome("s"));
        IllegalStateException boom = new IllegalStateException();
        new ResultForwarder(out::add, 0).resumeWith(new Outcome(new Failure(boom)));
        new ResultForwarder(out::add, 1).resumeWith(new Outcome(new Failure(null)));
        assertEquals(Boolean.TRUE, out.get(0));
        assertEquals("s", out.get(1));
        assertSame(boom, ((Failure) out.get(2)).exception);
        // A Failure whose exception is null arrives as null, not as a Failure object.
        assertNull(out.get(3));
    }
}
