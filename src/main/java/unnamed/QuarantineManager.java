/*
 * Wraps the shared antivirus engine's quarantine operations and turns each QuarantineException
 * into a logged error and a fallback result instead of a thrown exception. Add, remove and restore
 * return 0 on success and -2 on failure. The count falls back to 0, and the item list falls back
 * to an empty list.
 */
package unnamed;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.QuarantineItemInfo;
import com.evvania.kmsshared.KMSLog;

import java.util.Collections;
import java.util.List;

/**
 * Manager for antivirus base engine
 * 
 * 
 */
public final class QuarantineManager {
    /**
     * instance of base antivirus class
     */
    public final AntivirusImpl antivirus = AntivirusInstance.getInstance();

    QuarantineManager() {
    }

    public final int removeFromQuarantine(final String quarantineId) {
        try {
            this.antivirus.removeFromQuarantine(quarantineId);
            return 0;
        } catch (final QuarantineException quarantineException) {
            KMSLog.logException(quarantineException);
        }
        return -2;
    }

    public final int addToQuarantine(final String filePath, final String detectName) {
        try {
            this.antivirus.addToQuarantine(filePath, detectName);
            return 0;
        } catch (final QuarantineException quarantineException) {
            KMSLog.logException(quarantineException);
        }
        return -2;
    }

    public final int restoreFromQuarantine(final String quarantineId) {
        try {
            this.antivirus.restoreFromQuarantine(quarantineId);
            return 0;
        } catch (final QuarantineException quarantineException) {
            KMSLog.logException(quarantineException);
        }
        return -2;
    }

    /**
     * Get Quarantine count
     * 
     * @return Quarantine count
     */
    public final long getQuarantineCount() {
        // Stays 0 if the engine throws, so a failure reads the same as an empty quarantine.
        long size = 0L;
        try {
            size = this.antivirus.getQuarantineObjectsCount();
        } catch (final QuarantineException quarantineException) {
            KMSLog.logException(quarantineException);
        }
        return size;
    }
    
    /**
     * Loads up to toLoad items starting at startItemIndex and passes the engine an inclusive end
     * index, cut back to the last item. Example: with 10 items, start 4 and toLoad 3 ask for items
     * 4 to 6, while start 8 and toLoad 5 ask for items 8 to 9. An empty quarantine returns an
     * empty list without asking the engine for items.
     */
    public final List<QuarantineItemInfo> getQuarantineItems(final int toLoad, final int startItemIndex) {
    	try {
    		final int count = (int) this.antivirus.getQuarantineObjectsCount();
    		
    		if (count > 0) {
    			// the end index is clamped to the last item
    			final int endItemIndex = (startItemIndex + toLoad) >= count ? count - 1 :
    				startItemIndex + toLoad - 1;
    			
    			return this.antivirus.getQuarantineItems(startItemIndex, endItemIndex);
    		} else {
    			return Collections.emptyList();
    		}
    	} catch (final QuarantineException quarantineException) {
    		KMSLog.logException(quarantineException);
    		return Collections.emptyList();
    	}
    }
    
    
}
