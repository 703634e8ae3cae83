package util.queue;

/**
 * A simple queue of objects.
 */
public interface SimpleQueue {

    /**
     * Adds the element to the queue.
     * @param t the element to add
     * @return whether the element was added
     */
    boolean offer(Object t);

    /**
     * Removes the next element from the queue.
     * @return the next element
     */
    Object poll();

    /**
     * Returns true if the queue is empty.
     * @return true if the queue is empty
     */
    boolean isEmpty();

    /**
     * Clears the queue.
     */
    void clear();
}
