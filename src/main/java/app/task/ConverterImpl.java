/*
 * Adapts a streaming call into a task that finishes with one Response. Results are merged into a
 * shared Response as they arrive, and the failure callback also serves as the end signal.
 */
package app.task;

import java.lang.reflect.Type;

import io.Call;
import io.Response;

import callback.FailureListener;
import callback.ResultListener;

import future.Task;
import future.TaskCompletion;

public class ConverterImpl implements Converter{


    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public Type getType()
    {
        return Response.class;
    }

    @Override
    public Task convert(final Call c)
    {
        // Collects every incoming chunk and completes once the call has ended.
        final Response res = new Response();

        // Cancelling the task closes the underlying call.
        final TaskCompletion tc = new TaskCompletion() {
            @Override
            protected void onCancel()
            {
                c.close();
            }
        };
        // Each chunk is copied into res, so the final result holds what every chunk contributed.
        c.addResultListener(new ResultListener() {
            @Override
            public void onResult(Call sender, Response p) {
                p.copyTo(res);
            }
        });
        // A non-null exception fails the task. A null one is treated as the end of the call and
        // completes the task with res, and if setting that result throws, the task fails with the
        // thrown exception instead.
        c.addFailureListener(new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e != null) tc.setException(e);
                else try {
                    tc.setResult(res);
                } catch (Exception e1) {
                    tc.setException(e1);
                }
            }
        });
        return tc;
    }

}
