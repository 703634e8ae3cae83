/*
 * Contract for a store of detected objects: add, check, list, restore, remove, clear, and report
 * its size. Adding may throw QuarantineException.
 */
package app.antivirus;

import app.detection.DetectedObject;
import app.quarantine.QuarantineItem;
import com.norsavia.antivirus.QuarantineException;

import java.util.List;

public interface QuarantineStore {
    boolean contains(DetectedObject detectedObject);

    void quarantine(DetectedObject detectedObject) throws QuarantineException;

    boolean restore(QuarantineItem quarantineItem);

    void clear();

    List list(int i);

    long size();

    boolean remove(QuarantineItem quarantineItem);
}
