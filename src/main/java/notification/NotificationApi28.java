package notification;

import android.app.Notification;
import android.app.Person;

/** Notification builder calls that need API 28. */
public final class NotificationApi28 {
    private NotificationApi28() {
    }

    public static Notification.Builder addPerson(Notification.Builder builder, Person person) {
        return builder.addPerson(person);
    }

    public static Notification.Action.Builder setSemanticAction(Notification.Action.Builder builder, int semanticAction) {
        return builder.setSemanticAction(semanticAction);
    }
}
