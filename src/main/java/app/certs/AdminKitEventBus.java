package app.certs;

/**
 * Where the administration-server client posts what it received or how an exchange ended.
 */
public interface AdminKitEventBus {

    void post(Object event);
}
