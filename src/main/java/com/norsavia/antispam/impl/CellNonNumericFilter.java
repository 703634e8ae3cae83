/*
 * Flags a sender as black-listed when its number contains anything other than digits, except for
 * one leading '+'.
 */
package com.norsavia.antispam.impl;

import com.norsavia.shared.cellmon.CellPhoneEvent;

class CellNonNumericFilter
{
    
    public int filterCellPhoneEvent( CellPhoneEvent event )
    {
        for ( int index = 0; index < event.mPhoneNumber.length() ; index++ )
        {
            char ch = event.mPhoneNumber.charAt( index );
            // Example: "+4712" passes, while "47+12" and "Bank" return FILTER_PHONE_IN_BLACK_LIST;
            // an empty number returns FILTER_NOT_FOUND.
            if ( ( index == 0 ) && ( ch == '+' ) )
            {
                continue;
            }
            
            if ( !Character.isDigit( ch ) )
                return CellPhoneAntiSpam.FILTER_PHONE_IN_BLACK_LIST;
        }
        
        return CellPhoneAntiSpam.FILTER_NOT_FOUND;
    }
    
}
