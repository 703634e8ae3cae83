/*
 * Keeps a small map from a file path to a pair of its length and the time it was recorded, trimmed
 * back toward ten entries when new paths are recorded.
 */
package app.antivirus3;

import android.util.Pair;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class FileSizeCache {
   public static final long CACHE_TTL_MILLIS;
   public final ConcurrentHashMap cache = new ConcurrentHashMap();

   static {
      CACHE_TTL_MILLIS = TimeUnit.SECONDS.toMillis(3L);
   }

   /**
    * An entry is valid only if now is not earlier than the record time, is at most
    * CACHE_TTL_MILLIS after it, and the stored length equals expectedLength. For example, an entry
    * recorded at 1000 ms is valid when checked at 4000 ms (3000 ≤ 3000) but not at 4001 ms.
    */
   public static boolean isCacheEntryValid(long now, long expectedLength, Pair entry) {
      boolean valid = false;
      if (entry != null) {
         long length = (Long)entry.first;
         long recordedAt = (Long)entry.second;
         if (now >= recordedAt && now - recordedAt <= CACHE_TTL_MILLIS && length == expectedLength) {
            valid = true;
         }
      }

      return valid;
   }

   public final void recordFile(String path) {
      long now = System.currentTimeMillis();
      ConcurrentHashMap entries = this.cache;
      // This pass passes each entry's own length as expectedLength, so only the entry's age
      // decides whether it is removed.
      if (entries.size() > 10) {
         Iterator iterator = entries.entrySet().iterator();

         while(iterator.hasNext()) {
            Pair entry = (Pair)((Map.Entry)iterator.next()).getValue();
            if (!isCacheEntryValid(now, (Long)entry.first, entry)) {
               iterator.remove();
            }
         }

         // Removes entries in the map's iteration order until the countdown reaches zero. For
         // example, 13 entries give an excess of 3, and two entries are removed.
         int excess = entries.size() - 10;
         if (excess > 0) {
            iterator = entries.entrySet().iterator();

            while(iterator.hasNext()) {
               iterator.next();
               if (--excess == 0) {
                  break;
               }

               iterator.remove();
            }
         }
      }

      File file = new File(path);
      // Stores the file's current length; a missing file records a length of 0.
      entries.put(path, new Pair(file.length(), now));
   }
}
