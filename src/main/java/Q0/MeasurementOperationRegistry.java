package Q0;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.common.Interpreter;
import app.dispatch2.SharedStateHolder;

import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.measurement.t_2;
import com.google.android.gms.internal.measurement.zzbv;

/**
 * The operation registry of the measurement rules interpreter: each operation is handled by the
 * group it was registered with, and operations of no group by the default group {@link #defaultGroup}.
 */
public final class MeasurementOperationRegistry implements Interpreter {
    /** Operation to the group that handles it. */
    public Object groupByOperation;
    /** The group for operations that no registered group handles. */
    public t_2 defaultGroup;

    /** Registers every operation of the group; a later group takes over an operation. */
    public void register(t_2 group) {
        @SuppressWarnings("unchecked")
        Map<zzbv, t_2> operations = (Map<zzbv, t_2>) groupByOperation;
        if (operations == null) {
            operations = new HashMap<>();
            groupByOperation = operations;
        }
        for (zzbv operation : group.a) {
            operations.put(operation, group);
        }
    }

    /**
     * Evaluates a value in the scope. The values of these rules are already evaluated, so a value
     * is returned as it is, and a missing one as undefined.
     */
    public o_2 evaluateValue(SharedStateHolder scope, o_2 value) {
        Objects.requireNonNull(scope, "scope");
        return value == null ? o_2.a0 : value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T evaluate(SharedStateHolder scope, T statement) {
        if (statement instanceof o_2) {
            return (T) evaluateValue(scope, (o_2) statement);
        }
        Objects.requireNonNull(scope, "scope");
        return statement;
    }
}
