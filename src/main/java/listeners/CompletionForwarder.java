package listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CancellationException;

/**
 * Passes the outcome of one task on to a completion source: its result, its failure, or its
 * cancellation (as a CancellationException). With {@code kind} 1 only the result is passed and a
 * failed task leaves the source untouched.
 */
public final class CompletionForwarder implements OnCompleteListener<Object> {
    private final TaskCompletionSource<Object> target;
    private final int kind;

    public CompletionForwarder(TaskCompletionSource<Object> target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Object> task) {
        if (task.isSuccessful()) {
            target.trySetResult(task.getResult());
        } else if (kind == 1) {
            return;
        } else if (task.isCanceled()) {
            target.trySetException(new CancellationException("Task was cancelled"));
        } else {
            Exception exception = task.getException();
            target.trySetException(exception != null ? exception : new IllegalStateException("Task failed"));
        }
    }
}
