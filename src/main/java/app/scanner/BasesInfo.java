package app.scanner;

/**
 * Release time of the loaded antivirus bases, in calendar fields of the default time zone (month
 * zero-based, as in {@link java.util.Calendar}), and the number of records they hold. With no
 * bases loaded every field stays 0.
 */
public final class BasesInfo {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int count;
}
