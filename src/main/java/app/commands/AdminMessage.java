package app.commands;

import com.dorrarex.kts.antitheft.message.MessageType;

/**
 * A message the administrator sends to the device user: its title, its text and whether it is
 * shown as an alert dialog or as a notification.
 */
public class AdminMessage {
    private final String title;
    private final String text;
    private final MessageType type;

    public AdminMessage(String title, String text, MessageType type) {
        this.title = title;
        this.text = text;
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final String getText() {
        return text;
    }

    public final MessageType getType() {
        return type;
    }
}
