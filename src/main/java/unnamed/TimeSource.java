/*
 * Clock abstraction: an availability check plus the current time in milliseconds.
 */
package unnamed;

 public interface TimeSource {
     boolean isAvailable();

     long currentTimeMillis();
}
