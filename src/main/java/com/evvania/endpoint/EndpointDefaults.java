/*
 * Holds one shared CustomCommandManager, created without arguments at class load.
 */
package com.evvania.endpoint;

public abstract class EndpointDefaults {

   public static final CustomCommandManager DEFAULT = new CustomCommandManager();

}
