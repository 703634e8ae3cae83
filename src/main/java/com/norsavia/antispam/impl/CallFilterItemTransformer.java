/*
 * Converts filter rules between the internal AntiSpamItem form and the SDK CallFilterItem form, in
 * both directions, for the iterator and for the spam handler's callbacks. Known event and filter
 * type codes pass through unchanged, other codes become 0, and a null item converts to null. When
 * converting inward, the valid-field bits that the black/white filter tests are rebuilt from which
 * masks are non-empty.
 */
package com.norsavia.antispam.impl;

import com.norsavia.antispam.CallFilterItem;

public final class CallFilterItemTransformer
{
    // Inner and SDK event types share the same values
    private static int eventTypeInnerToSdk( int eventType )
    {
        // Any value other than 1 or 2 maps to 0, and an item with event type 0 matches no event in
        // the black/white filter.
        switch ( eventType )
        {
            case 1  : return 1;
            case 2  : return 2;
            default : return 0;              
        }        
    }
    
    private static int eventTypeSdkToInner( int eventType )
    {
        switch ( eventType )
        {
            case 1  : return 1;
            case 2  : return 2;
            default : return 0;              
        }        
    }
    
    // Inner and SDK filter types share the same values
    private static int filterTypeInnerToSdk( int itemType )
    {
        // Codes 1 to 3 are kept and anything else becomes 0; the black/white filter scans type 1
        // with black-list result bits and type 2 with white-list bits.
        switch ( itemType )
        {
            case 1  : return 1;                        
            case 2  : return 2;
            case 3  : return 3;
            default : return 0;                
        }               
    }
    
    private static int filterTypeSdkToInner( int elementType )
    {
        switch ( elementType )
        {
            case 1  : return 1;                        
            case 2  : return 2;
            case 3  : return 3;
            default : return 0;                
        }               
    }
    
    // Bit 1 marks a phone mask, bit 2 a body text mask
    private static int getMaskFlagsFromSdk( String phoneMask, String bodyTextMask )
    {
        int result = 0;
        
        // Example: phone mask "123" with body mask "" gives 1, two non-empty masks give 3, and
        // null or empty for both gives 0.
        if ( ( phoneMask != null ) && ( phoneMask.length() > 0 ) )
            result |= 1;
        if ( ( bodyTextMask != null ) && ( bodyTextMask.length() > 0 ) )
            result |= 2;
        return result;        
    }

    public static CallFilterItem innerToSdk( AntiSpamItem item )
    {
        if ( item == null )
            return null;
        
        CallFilterItemImpl result = new CallFilterItemImpl();
        
        // The masks are copied as stored; mCellValidFields is not carried over, because sdkToInner
        // rebuilds it from the masks.
        result.setBodyTextMask(     item.mTextMask );
        result.setPhoneNumberMask(  item.mPhoneNumberMask );
        result.setEventType(        eventTypeInnerToSdk( item.mCellEventTypes ) );
        result.setFilterType(       filterTypeInnerToSdk( item.mItemType ) );    
        
        return result;        
    }
    
    public static AntiSpamItem sdkToInner( CallFilterItem item )
    {
        if ( item == null )
            return null;
        
        AntiSpamItem result = new AntiSpamItem();
        
        result.mCellEventTypes =    eventTypeSdkToInner( item.getEventType() );
        result.mItemType =          filterTypeSdkToInner( item.getFilterType() );
        // An item whose valid-field bits come out as 0 here can never match in the black/white
        // filter.
        result.mCellValidFields =   getMaskFlagsFromSdk( item.getPhoneNumberMask(), item.getBodyTextMask() );
                
        result.mPhoneNumberMask =   item.getPhoneNumberMask();
        result.mTextMask =          item.getBodyTextMask();

        return result;        
    }    
}
