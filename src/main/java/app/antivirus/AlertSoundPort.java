package app.antivirus;

/**
 * Plays the alert that sounds when a threat is found.
 */
public interface AlertSoundPort {
    void playAlertSound();
}
