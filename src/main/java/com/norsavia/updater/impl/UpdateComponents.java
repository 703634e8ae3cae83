package com.norsavia.updater.impl;

/**
 * Which components an update run fetches.
 */
public enum UpdateComponents {
    All,
    FinancialCategorizer
}
