package antivirus.dialogs;

/**
 * An activity that applies the action the user chose in the threat dialog.
 */
public interface ThreatActionHost {
}
