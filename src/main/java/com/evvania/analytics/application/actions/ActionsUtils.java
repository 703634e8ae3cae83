/*
 * Declares an empty final class with no fields or methods.
 */
package com.evvania.analytics.application.actions;

public final class ActionsUtils {}
