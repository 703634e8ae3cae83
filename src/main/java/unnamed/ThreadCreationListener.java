/*
 * A single callback that receives each newly created Thread.
 */
package unnamed;

public interface ThreadCreationListener {
   void onThreadCreated(Thread thread);
}
