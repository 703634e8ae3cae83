package com.evvania.templateProcessor;

/**
 * Where a template is being filled in; a substitution failure report names the scenario.
 */
public enum Scenario {
    NdesScepIntegrationSetup,
    WiFiSetup,
    ActiveSyncSetup,
    AppConfig
}
