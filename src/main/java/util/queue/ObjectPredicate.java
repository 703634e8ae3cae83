package util.queue;

/**
 * A callback that returns a boolean value for the given input value.
 */
public interface ObjectPredicate extends io.reactivex.FlowableSubscriber {

    /**
     * Test the given input value and return a boolean.
     * @param t  the value
     * @return the result of the test
     */
    boolean test(Object t);
}
