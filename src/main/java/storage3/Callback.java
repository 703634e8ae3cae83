/*
 * Single-method callback that receives a string report.
 */
package storage3;

public interface Callback {
  void report(String s);
}
