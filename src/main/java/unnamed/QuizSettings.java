/*
 * Section holding a Boolean quiz switch, off by default, and a quiz URL string, empty by default.
 */
package unnamed;

public final class QuizSettings extends PrefsBase {
    private final static SettingItem<?>[] defaults = {
            new SettingItem("quizEnabled", false),
            new SettingItem("quizUrl", ""),
    };

    public QuizSettings() {
        super(defaults);
    }
}
