/*
 * Base class for Runnables tied to a NativeScanner that keep an IOException in error instead of
 * throwing it, so the owner can read it after run returns.
 */
package app.antivirus3;

import com.norsavia.antivirus.impl.NativeScanner;

import java.io.IOException;

public abstract class ErrorCapturingRunnable implements Runnable {
   public IOException error;
   public final NativeScanner owner;

   public ErrorCapturingRunnable(NativeScanner owner) {
      this.owner = owner;
   }
}
