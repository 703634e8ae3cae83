package listeners;

/** Told when the user switches location services on or off, or changes their mode. */
public interface LocationModeChangeListener {
    void onLocationModeChanged();
}
