/*
 * Copies an InputStream into the file at a Pipe's path, in 2048-byte chunks up to the end of the
 * stream, on whichever thread runs it.
 */
package app.antivirus3;

import com.norsavia.antivirus.impl.NativeScanner;
import com.norsavia.pipes.Pipe;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PipeCopier extends ErrorCapturingRunnable {
   public final NativeScanner scanner;
   public final Pipe pipe;
   public final InputStream input;

   public PipeCopier(NativeScanner scanner, Pipe pipe, InputStream input) {
      super(scanner);
      this.scanner = scanner;
      this.pipe = pipe;
      this.input = input;
   }

   @Override
   public final void run() {
      try {
         Pipe target = this.pipe;
         InputStream source = this.input;
         FileOutputStream output = null;

         // The input is closed even if opening the output fails. The output is flushed and closed
         // only if it was opened.
         try {
            output = new FileOutputStream(target.path);
            byte[] buffer = new byte[2048];

            while(true) {
               int read = source.read(buffer);
               if (-1 == read) {
                  break;
               }

               output.write(buffer, 0, read);
            }
         } finally {
            source.close();
            if (output != null) {
               output.flush();
               output.close();
            }

         }
      } catch (IOException e) {
         // An IOException from opening, copying, flushing or closing is stored in error instead of
         // being thrown.
         this.error = e;
      }

   }
}
