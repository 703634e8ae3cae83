/*
 * Treats a caller as white-listed when the device contacts hold at least one entry for the event's
 * phone number. In that case it returns FILTER_PHONE_IN_WHITE_LIST (0x08), and otherwise
 * FILTER_NOT_FOUND (0).
 */
package com.norsavia.antispam.impl;

import android.content.Context;

import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.ContactUtils;

/*package*/class CellContactsFilter
{
    protected Context                                 mContext;
    
    public CellContactsFilter( Context context )
    {
        this.mContext = context;
    }
    
    public int filterCellPhoneEvent( CellPhoneEvent event )
    {
                
        int result = CellPhoneAntiSpam.FILTER_NOT_FOUND;        
        
        if ( ContactUtils.getInstance().getContactsWithPhone( mContext, event.mPhoneNumber ).size() > 0 )    
            result |= CellPhoneAntiSpam.FILTER_PHONE_IN_WHITE_LIST;                        
        
        return result;
    }
    
}
