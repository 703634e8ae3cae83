/*
 * Holds one int per XML resource name in public static fields of an abstract class that has no
 * methods. The values run from 2132148224 to 2132148241 in the order the names sort. Because the
 * fields are not final, they are read at runtime rather than inlined as constants.
 */
package com.evvania;

/** Resource ids of XML files. */
public abstract class XmlIds {
  public static int accessibility_service_config = 2132148224;

  public static int app_restrictions = 2132148225;

  public static int authenticator = 2132148226;

  public static int data_extraction_rules = 2132148227;

  public static int device_admin = 2132148228;

  public static int locales_config = 2132148231;

  public static int network_security_config = 2132148232;

  public static int settings_additional = 2132148233;

  public static int settings_antitheft = 2132148234;

  public static int settings_antivirus = 2132148235;

  public static int settings_headers = 2132148236;

  public static int settings_protection = 2132148237;

  public static int settings_scan = 2132148238;

  public static int settings_synchronization = 2132148239;

  public static int settings_update = 2132148240;

  public static int settings_webprotection = 2132148241;
}
