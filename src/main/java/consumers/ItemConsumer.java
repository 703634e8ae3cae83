package consumers;

/**
 * Takes items one at a time, as a queue's producer hands them over.
 */
public interface ItemConsumer {
    void accept(Object item);
}
