package util.queue;

/**
 * Marker sub-interface of {@link SimpleQueue}.
 */
public interface QueueView extends SimpleQueue { }
