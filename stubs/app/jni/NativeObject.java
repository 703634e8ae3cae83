// Stand-in for a native KSN service object (not served): takes calls whose arguments are pushed in the order the native side reads them.
package app.jni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeObject extends NativeHandle {

    public Call newCall() {
        if (isReleased()) {
            throw new IllegalStateException("native object released");
        }
        return new Call(this);
    }

    /**
     * One call: arguments are collected, then executed at once.
     */
    public static final class Call {
        private final NativeObject target;
        private final List<Object> arguments = new ArrayList<>();

        Call(NativeObject target) {
            this.target = target;
        }

        public Call putInt(int value) {
            arguments.add(value);
            return this;
        }

        public Call putVector(Object vector) {
            arguments.add(vector);
            return this;
        }

        public Call putObject(NativeHandle handle) {
            arguments.add(handle);
            return this;
        }

        public List<Object> getArguments() {
            return Collections.unmodifiableList(arguments);
        }

        /**
         * Fails with -1 when the target or any object argument has been released, as the native
         * side would refuse a dangling pointer; otherwise succeeds with code 0.
         */
        public Result execute(Object out) {
            if (target.isReleased()) {
                return new Result(-1);
            }
            for (Object argument : arguments) {
                if (argument instanceof NativeHandle && ((NativeHandle) argument).isReleased()) {
                    return new Result(-1);
                }
            }
            return new Result(0);
        }
    }

    public static final class Result {
        private final int code;

        Result(int code) {
            this.code = code;
        }

        public boolean isSuccess() {
            return code == 0;
        }

        public int getResultCode() {
            return code;
        }
    }
}
