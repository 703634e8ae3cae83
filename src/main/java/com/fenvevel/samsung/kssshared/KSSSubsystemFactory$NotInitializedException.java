/*
 * Declares an empty checked exception that callers must catch or declare.
 */
package com.fenvevel.samsung.kssshared;

public class KSSSubsystemFactory$NotInitializedException extends Exception {}
