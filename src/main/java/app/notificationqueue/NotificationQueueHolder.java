package app.notificationqueue;

import java.util.concurrent.ConcurrentLinkedQueue;

import notifications.NotificationStrategy;

/**
 * The notifications waiting to be shown, first come first shown.
 */
public final class NotificationQueueHolder {
    public final ConcurrentLinkedQueue<NotificationStrategy> queue = new ConcurrentLinkedQueue<>();
}
