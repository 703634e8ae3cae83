package app.lanvavia;

/**
 * The repository of endpoint synchronization (LanvaVia) state events. Listeners are added through
 * the repository that implements it.
 */
public interface EventBus {
}
