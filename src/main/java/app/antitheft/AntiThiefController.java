package app.antitheft;

/**
 * Controls the anti-theft component; the anti-theft notifier shows its state.
 */
public interface AntiThiefController {
}
