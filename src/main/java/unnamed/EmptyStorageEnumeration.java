/*
 * An Enumeration that yields nothing: hasMoreElements always returns false and nextElement always
 * throws NoSuchElementException, so a standard loop over it runs zero times.
 */
package unnamed;

import com.evvania.antispam.AntiSpamStorage;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class EmptyStorageEnumeration implements Enumeration {
    private AntiSpamStorage storage;

    public EmptyStorageEnumeration(AntiSpamStorage antiSpamStorage) {
        this.storage = antiSpamStorage;
    }

    @Override
    public final Object nextElement() {
        throw new NoSuchElementException();
    }

    @Override
    public final boolean hasMoreElements() {
        return false;
    }
}
