package services;

/**
 * A service the anti-theft commands share while they run.
 */
public interface SharedService {
}
