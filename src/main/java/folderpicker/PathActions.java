package folderpicker;

/**
 * Selects a path from the folder picker's path bar.
 */
public interface PathActions {
    void selectPath(String selectedPath);
}
