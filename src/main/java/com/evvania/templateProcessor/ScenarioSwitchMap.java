/*
 * Builds a table once, at class load, from each Scenario constant's ordinal to a case number from
 * 1 to 4. Ordinals not listed keep 0. A listed constant absent from Scenario throws
 * NoSuchFieldError, which is caught, so its slot stays 0 too.
 */
package com.evvania.templateProcessor;

public abstract class ScenarioSwitchMap {
    // Maps each Scenario constant to its switch case number.
    public static final int[] $SwitchMap$com$kms$templateProcessor$Scenario;

    static {
        // Sized by Scenario.values(), so every ordinal has a slot.
        int[] is = new int[Scenario.values().length];
        try {
            is[Scenario.NdesScepIntegrationSetup.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Scenario.WiFiSetup.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Scenario.ActiveSyncSetup.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[Scenario.AppConfig.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$kms$templateProcessor$Scenario = is;
    }
}
