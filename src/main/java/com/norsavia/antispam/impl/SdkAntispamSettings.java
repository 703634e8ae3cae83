/*
 * A serializable set of switches that CellPhoneAntiSpam reads before each event to choose and
 * build its filters.
 */
package com.norsavia.antispam.impl;

import java.io.Serializable;

/*package*/class SdkAntispamSettings implements Serializable
{    
    private static final long serialVersionUID =                  1l;
    
    private boolean mCheckContacts;
    /**
     * Both switches start out false, so the contacts and non-numeric checks stay off until they
     * are set.
     */
    private boolean mBlockNonNumeric;
    // Black list (1) and white list (2) both enabled
    private int     mBlackWhiteFlags = 3;

    public boolean blockNonNumeric()
    {
        return mBlockNonNumeric;
    }

    public boolean checkContacts()
    {
        return mCheckContacts;
    }

    public int getBlackWhiteFlags()
    {
        return mBlackWhiteFlags;
    }

    /**
     * Values 1 to 3 select a filtering mode; any other value makes the handler skip all filtering.
     */
    public void setBlackWhiteFlags( int blackWhiteFlags )
    {
        this.mBlackWhiteFlags = blackWhiteFlags;
    }   

    public void setBlockNonNumeric( boolean blockNonNumeric )
    {
        this.mBlockNonNumeric = blockNonNumeric;
    }    

    public void setCheckContacts( boolean checkContacts )
    {
        this.mCheckContacts = checkContacts;
    }
}
