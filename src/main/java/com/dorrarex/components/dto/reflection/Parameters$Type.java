/*
 * Enum listing eight value kinds: boolean, integer, long, string, enum, collection, object and
 * double.
 */
package com.dorrarex.components.dto.reflection;

public enum Parameters$Type {
  Boolean,  Integer,  Long,  String,  Enum,  Collection,  Object,  Double;
}
