/*
 * Collects quarantine entries from a stream of records. Each record is decoded into a
 * QuarantineItem, appended to entries, and acknowledged by writing true to the response.
 */
package app.antivirus3;

import android.content.Context;

import app.messaging.NotificationHelper;
import app.quarantine.QuarantineItem;
import app.updater2.ByteBufferHandler;

import java.util.ArrayList;
import java.util.Date;

public final class RecordListParser extends RecordCallback {
   public final ArrayList entries = new ArrayList();

   public RecordListParser(Context context) {
      super(context);
   }

   /**
    * Reads four padded strings in order (object id, file path, virus name, description) and then
    * an int timestamp in seconds, so the order must match how the record was written.
    */
   public static QuarantineItem readEntry(ByteBufferHandler reader) {
      QuarantineItem item = new QuarantineItem();
      item.objectId = reader.readPaddedString();
      item.setFilePath(reader.readPaddedString());
      item.virusName = reader.readPaddedString();
      item.description = reader.readPaddedString();
      item.timestamp = reader.readInt();
      (new Date((long)item.timestamp * 1000L)).toLocaleString();
      return item;
   }

   @Override
   public final void handleRecord(ByteBufferHandler reader, NotificationHelper response) {
      QuarantineItem item = readEntry(reader);
      this.entries.add(item);
      response.writeBoolean(true);
   }
}
