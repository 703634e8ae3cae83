package app.antitheft;

/**
 * The clock the anti-theft notifier dates its notifications by.
 */
public interface AntiThiefController {
}
