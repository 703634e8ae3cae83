/*
 * Mutable holder for a single text value, null until assigned.
 */
package com.evvania.resources;

public final class ResourceText {

  public String text;
}
