package app.antivirus2;

/**
 * Stands for the "debug check" reporter: the holders of one report unexpected states to the
 * crash log ({@link UiUtils#logException}) instead of throwing them.
 */
public final class ErrorReporterProvider {
}
