package appdata;

/**
 * Resets the data that the administrator's policy keeps for applications.
 */
public interface AppDataInteractor {
}
