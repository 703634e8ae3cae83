/*
 * Ties a call-blocking plugin's Android activity component to the plugin's enabled state and
 * exposes one shared composite filter. That filter is created empty and only gains its secret-code
 * filter in init, so getFilters returns an empty composite until init runs.
 */
package unnamed;

import com.evvania.call.CallBlockerActivity;

public class CallBlockerPlugin extends Plugin implements CallBlockerHolder {
    private final CompositeStringFilter filters;

    public CallBlockerPlugin() {
        super("CallBlocker");
        this.filters = new CompositeStringFilter();
    }

    @Override
    public final void init(PluginContext appContext, PluginArgs args) {
        super.init(appContext, args);
        CompositeStringFilter compositeFilter = this.filters;
        SecretCodeFilter secretCodeFilter = new SecretCodeFilter();
        compositeFilter.filters.add(secretCodeFilter);
    }

    @Override
    public final void onEnable(PluginContext appContext) {
        // The component is switched before the superclass callback runs, both here and in
        // onDisable.
        AppUtils.setComponentEnabled(appContext.getKmsApplication(), CallBlockerActivity.class, true);
        super.onEnable(appContext);
    }

    @Override
    public final void onDisable(PluginContext appContext) {
        AppUtils.setComponentEnabled(appContext.getKmsApplication(), CallBlockerActivity.class, false);
        super.onDisable(appContext);
    }

    @Override
    public final CompositeStringFilter getFilters() {
        return this.filters;
    }
}
