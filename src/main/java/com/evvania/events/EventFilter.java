/*
 * Declares no members, so any class can implement it without adding methods.
 */
package com.evvania.events;

public interface EventFilter {}
