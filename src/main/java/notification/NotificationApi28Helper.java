package notification;

import androidx.core.app.Person;

/** Turns the compat person of a notification into the platform one (API 28). */
public final class NotificationApi28Helper {
    private NotificationApi28Helper() {
    }

    public static android.app.Person toPlatformPerson(Person person) {
        return person.toAndroidPerson();
    }
}
