/*
 * Holds one shared IndexedAction constant, created with index 1.
 */
package app.license2;

import app.shared.IndexedAction;

public final class LicenseConstants {
  public static final IndexedAction trials73 = new IndexedAction(1);
}
