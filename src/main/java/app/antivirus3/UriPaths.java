package app.antivirus3;

import android.net.Uri;

import app.io.StreamUtils;
import app.storage.StorageUtils;

import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.shared.SdkUtils;

import storage3.MountEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public abstract class UriPaths {
   /**
    * Holds "%3A", the encoded form of ':', whose last occurrence marks where the encoded part of a
    * content string starts.
    */
   public static final String ENCODED_COLON = Uri.encode(":");

   public static void checkBasesAvailable(int mode) {
      // Throws unless the bases are available or bit 1024 of mode is set, which skips the check.
      if (!BasesStorage.getInstance().basesInfo.available && (mode & 1024) == 0) {
         throw new IllegalStateException("Av bases are not available, you need update bases first");
      }
   }

   public static String stripContentPrefix(String path) {
      if (!path.startsWith("content://")) {
         return path;
      } else {
         String separator = ENCODED_COLON;
         int start = path.lastIndexOf(separator);
         if (start >= 0) {
            start += separator.length();
         }

         String result = path;
         if (start != -1) {
            result = encodePathSuffix(start, path);
            if (result == null) {
               return path;
            }
         }

         return result;
      }
   }

   /**
    * Applies stripContentPrefix to each path, keeping the order and count.
    */
   public static ArrayList stripAllContentPrefixes(Collection paths) {
      ArrayList result = new ArrayList(paths.size());
      Iterator iterator = paths.iterator();

      while(iterator.hasNext()) {
         result.add(stripContentPrefix((String)iterator.next()));
      }

      return result;
   }

   /**
    * Keeps only existing sdcardfs or fuse mount points and groups them by device. Two mount points
    * of one device whose first two values match count as the same directory mounted twice. If the
    * later one is listed by StorageUtils.loadSdkList, it replaces the stored entry and the earlier
    * one becomes a duplicate; otherwise the later one is the duplicate.
    */
   public static String[] getExcludedMountPaths(String[] knownPaths, String[] extraPaths) {
      HashSet duplicates = new HashSet();
      HashMap entriesByDevice = new HashMap();
      ArrayList sdkPaths = StorageUtils.loadSdkList();

      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/mounts"), Charset.defaultCharset()));
         ArrayList<MountEntry> mounts;

         try {
            mounts = MountEntry.parseEntries(reader);
         } finally {
            StreamUtils.closeQuietly(reader);
         }

         for (MountEntry entry : mounts) {
            String device = entry.device;
            String mountPoint = entry.mountPoint;
            if (!entry.fsType.equals("sdcardfs") && !entry.fsType.equals("fuse") || !(new File(mountPoint)).exists()) {
               continue;
            }

            // getFileINode receives the entry, and entry.values is read below as the pair of
            // numbers compared between mounts of the same device.
            SdkUtils.getFileINode(mountPoint, entry);
            MountEntry previous = (MountEntry)entriesByDevice.get(device);
            if (previous == null) {
               entriesByDevice.put(device, entry);
               continue;
            }

            String previousMountPoint = previous.mountPoint;
            long[] previousInode = previous.values;
            long[] currentInode = entry.values;
            // the same directory is mounted at two different places
            if (previousInode[0] == currentInode[0] && previousInode[1] == currentInode[1] && !mountPoint.equals(previousMountPoint)) {
               if (sdkPaths != null && sdkPaths.contains(mountPoint)) {
                  entriesByDevice.put(device, entry);
                  duplicates.add(previousMountPoint);
                  continue;
               }

               duplicates.add(mountPoint);
            }
         }
      } catch (IOException e) {
         // go on with the duplicates found so far
      }

      // With no duplicates, extraPaths is returned as given, even if null. Otherwise knownPaths,
      // which must then be non-null, are removed from the duplicates and extraPaths are added,
      // with the result in HashSet order.
      if (duplicates.isEmpty()) {
         return extraPaths;
      }

      HashSet result = new HashSet(duplicates);
      for (String path : knownPaths) {
         result.remove(path);
      }

      if (extraPaths != null) {
         result.addAll(Arrays.asList(extraPaths));
      }

      return (String[])result.toArray(new String[0]);
   }

   /**
    * Encodes everything after the first '/' found at or after {@code start}.
    */
   public static String encodePathSuffix(int start, String path) {
      // When the slash sits right at start it is dropped, so "x%3A/foo" becomes "x%3Afoo".
      // Otherwise the slash and everything after it are encoded, so "x%3ADCIM/a.jpg" becomes
      // "x%3ADCIM%2Fa.jpg". Returns null when start is past the end of the string or no slash
      // follows it.
      if (start < path.length()) {
         int slash = path.indexOf('/', start);
         if (slash >= start) {
            String encoded = path.substring(0, slash) + Uri.encode(path.substring(slash == start ? start + 1 : slash));
            return encoded;
         }
      }

      return null;
   }

   /**
    * Returns null for a null path or one with no encoded colon. Otherwise it parses the encoded
    * form, or the original string when no slash follows the colon.
    */
   public static Uri parseContentUri(String path) {
      if (path == null) {
         return null;
      } else {
         String separator = ENCODED_COLON;
         int start = path.lastIndexOf(separator);
         if (start >= 0) {
            start += separator.length();
         }

         if (start == -1) {
            return null;
         } else {
            String encoded = encodePathSuffix(start, path);
            String result = path;
            if (encoded != null) {
               result = encoded;
            }

            return Uri.parse(result);
         }
      }
   }
}
