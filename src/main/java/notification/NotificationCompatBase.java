package notification;

/** The owner that a compat notification style is built for. */
public interface NotificationCompatBase {
}
