/*
 * Holds one int per raw resource name in public static, non-final fields of an abstract class with
 * no methods. The values rise strictly from alarm_notification at 2131886080 to web_protection at
 * 2131886097, in the order the names sort.
 */
package com.evvania;

/** Resource ids of raw files. */
public abstract class StringIds {
  public static int alarm_notification = 2131886080;

  public static int bases = 2131886081;

  public static int gdpr_ksn_agreement = 2131886084;

  public static int gdpr_marketing_agreement = 2131886085;

  public static int hds_dev_environment_root_cert_isrg = 2131886086;

  public static int hds_prod_enviroment_root_cert_kl = 2131886087;

  public static int hds_prod_environment_root_cert_digi = 2131886088;

  public static int ico_warning_big = 2131886090;

  public static int license = 2131886092;

  public static int license_beta = 2131886093;

  public static int license_preview = 2131886094;

  public static int permission_denied = 2131886095;

  public static int preblock = 2131886096;

  public static int web_protection = 2131886097;
}
