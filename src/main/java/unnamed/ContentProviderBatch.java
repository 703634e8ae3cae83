/*
 * Collects ContentProviderOperation objects into size-capped lists and applies them one list at a
 * time through a ContentResolver, merging all results into one array.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ContentProviderBatch {
  /**
   * Null until the first add, and reset to null by applyAll, so the next add opens a fresh list.
   */
  private ArrayList<ContentProviderOperation> currentBatch;
  private ArrayList<ArrayList<ContentProviderOperation>> batches;

  public ContentProviderBatch() {
    this.batches = new ArrayList<>();
  }

  // Starts a new batch once the current one holds more than 250 operations
  public final boolean addOperation(ContentProviderOperation operation) {
    // Because the test is size > 250, a list fills to 251: operations 1 to 251 share the first
    // list and the 252nd opens a second one.
    if (this.currentBatch == null || this.currentBatch.size() > 250) {
      this.currentBatch = new ArrayList<>();
      this.batches.add(this.currentBatch);
    }
    return this.currentBatch.add(operation);
  }

  /**
   * Makes one applyBatch call per list, in the order the operations were added, and concatenates
   * the results in that order. With no operations it returns an empty array. The lists are cleared
   * only after every call succeeds, so an exception leaves them stored.
   */
  public final ContentProviderResult[] applyAll(String authority, ContentResolver resolver)
      throws OperationApplicationException, RemoteException {
    List list = new ArrayList();
    for (int i = 0; i < this.batches.size(); i++) {
      list.addAll(Arrays.asList(resolver.applyBatch(authority, this.batches.get(i))));
    }
    this.batches.clear();
    this.currentBatch = null;
    return (ContentProviderResult[]) list.toArray(new ContentProviderResult[0]);
  }
}
