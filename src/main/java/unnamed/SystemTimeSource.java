/*
 * Time source backed by the system wall clock that always reports itself available; it also
 * declares two more app interfaces.
 */
package unnamed;

public final class SystemTimeSource implements TimeSource, app.antitheft.AntiThiefController, app.device.LockStateSource {
    public SystemTimeSource() {
        super();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
