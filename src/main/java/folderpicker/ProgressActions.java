package folderpicker;

/**
 * Shows the folder picker busy while a positive number of loads runs.
 */
public interface ProgressActions {
    void setProgress(int visible);
}
