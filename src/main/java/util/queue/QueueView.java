package util.queue;

/**
 * Marker sub-interface of {@link Queue2}.
 */
public interface QueueView extends Queue2 { }
