package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.impl.AntivirusImpl;

/**
 * Predefined variable for access Antivirus functions.
 */
@PublicAPI
public final class AntivirusInstance {

    private AntivirusInstance() {
        // Stub constructor to prevent instantiate this class.

    }

    /**
     * Returns Antivirus object.
     * @return Antivirus object
     */
    public static AntivirusImpl getInstance() {
        // Every call returns whatever AntivirusImpl.getInstance() yields, and other classes cast
        // the result back to AntivirusImpl.
        return AntivirusImpl.getInstance();
    }
}
