package com.dorrarex.components.financialcategorizer;

/**
 * What kind of financial site a URL belongs to, if any.
 */
public enum FinanceCategory {
    Unknown,
    Bank,
    PaymentSystem
}
