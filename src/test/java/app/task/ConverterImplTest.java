/*
 * Drives ConverterImpl.convert through a fake Call: chunks are delivered, then finish ends the
 * call with or without an error. The tests then check the Task's completion, result and exception,
 * and that cancelling the task closes the call.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import future.Task;
import io.Call;
import io.Response;

import org.junit.Test;

/** ConverterImpl.convert, as a caller uses it. */
public class ConverterImplTest {
    private final Call call = new Call();
    /**
     * JUnit builds a new test instance per method, so each test gets a fresh Call and Task.
     */
    private final Task task = new ConverterImpl().convert(call);

    @Test
    public void twoChunksThenTheEndCompleteTheTaskWithBoth() {
        // One word split across two chunks checks that the body joins the chunks in order.
        call.deliver(new Response("नम"));
        call.deliver(new Response("स्ते"));
        assertFalse(task.isComplete());
        // finish(null) is the success path; the task completes only here and not on the chunks.
        call.finish(null);
        assertTrue(task.isComplete());
        assertNull(task.getException());
        assertEquals("नमस्ते", ((Response) task.getResult()).getBody());
    }

    @Test
    public void anErrorFailsTheTask() {
        Exception error = new Exception("reset");
        call.deliver(new Response("a"));
        call.finish(error);
        assertSame(error, task.getException());
        // The chunk delivered before the error gives no partial result.
        assertNull(task.getResult());
    }

    @Test
    public void cancellingTheTaskClosesTheCall() {
        task.cancel();
        assertTrue(call.isClosed());
    }
}
