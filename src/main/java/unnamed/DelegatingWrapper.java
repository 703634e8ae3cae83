/*
 * Passes session, close and processing calls through to another source. It remembers the last
 * session item, so each processed result also becomes that item's subtext when the item is
 * clickable.
 */
package unnamed;

final class DelegatingWrapper implements SettingsItemSource {
    private final SettingsItemSource delegate;
    private SettingsItem cachedValue;

    DelegatingWrapper(SettingsItemSource wrapper) {
        this.delegate = wrapper;
    }

    @Override
    public final SettingsItem getSession() {
        this.cachedValue = delegate.getSession();
        return this.cachedValue;
    }

    @Override
    public final void close() {
        this.delegate.close();
    }

    @Override
    public final String process(String str) {
        String result = this.delegate.process(str);
        // The cache is filled only by getSession; before that call it is null and the subtext step
        // is skipped.
        if (this.cachedValue instanceof ClickableItem) {
            final ClickableItem item = (ClickableItem) this.cachedValue;
            item.setSubText(result);
        }
        return result;
    }
}
