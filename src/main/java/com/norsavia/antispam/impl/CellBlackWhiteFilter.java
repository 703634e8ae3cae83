/*
 * Matches an incoming call or SMS against the stored black-list and white-list rules, and reports
 * which kinds of rule matched as bit flags together with a matched rule. The public entry scans
 * each list enabled in the flags given at construction. It reuses one private scan, which takes
 * the item type and the result bits to set as parameters. Phone masks are compared in matches(),
 * either by suffix or by '?'/'*' wildcard matching.
 */
package com.norsavia.antispam.impl;

import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;
import com.norsavia.shared.cellmon.VoiceEvent;

import java.util.Iterator;

/*package*/class CellBlackWhiteFilter
{
    
    public class FilterResult
    {
        /**
         * A union of CellPhoneAntiSpam FILTER_* bits; mItem is the matched rule, or null when
         * nothing matched.
         */
        public int              mFlags;
        public AntiSpamItem     mItem;

        public FilterResult( int flags, AntiSpamItem item )
        {
            this.mFlags = flags;
            this.mItem = item;
        }
    }

    private final AntiSpamStorage mAntispamStorage;
    /**
     * Bit 1 enables the black-list scan and bit 2 the white-list scan.
     */
    private final int mFlags;
    
    CellBlackWhiteFilter( int flags, AntiSpamStorage storage )
    {
        this.mFlags = flags;
        this.mAntispamStorage = storage;
    }
        
    // Event type bits: 1 - voice, 2 - SMS; valid field bits: 1 - phone mask, 2 - body text mask
    private FilterResult filterCellPhoneEvent( CellPhoneEvent event, int filterItemType, int phoneBL, int textWL, int bothWL )
    {
        // Every rule in the list is examined, so flags from several matching rules add up, and
        // item ends up as the last rule that matched.
        int                     result = CellPhoneAntiSpam.FILTER_NOT_FOUND;
        AntiSpamItem            item = null;                
        Iterator< AntiSpamItem > iterator = mAntispamStorage.getIterator( filterItemType );
                        
        for ( ; iterator.hasNext(); )
        {
            AntiSpamItem item1 = iterator.next();

            // SMS rules are tested first, so a rule with both event bits takes the SMS branch for
            // an SMS and the voice branch for a call.
            if ( ( ( item1.mCellEventTypes & 2 ) != 0 ) && ( event instanceof SMSEvent ) )
            {
                SMSEvent sms = (SMSEvent) event;
                if ( ( ( item1.mCellValidFields & 1 ) != 0 ) && ( ( item1.mCellValidFields & 2 ) != 0 ) )
                {
                    // Both masks must match: the number through matches(), and the body through a
                    // case-insensitive substring search.
                    if ( matches( item1.mPhoneNumberMask, sms.mPhoneNumber ) && 
                            ( sms.mSMSBody.toLowerCase().indexOf( item1.mTextMask.toLowerCase() ) >= 0 ) )
                    {
                        result |= bothWL;
                    }
                    else
                    {
                        item1 = item;
                    }                    
                }
                else if ( ( ( item1.mCellValidFields & 1 ) != 0 ) && ( ( item1.mCellValidFields & 2 ) == 0 ) )
                {
                    if ( matches( item1.mPhoneNumberMask, sms.mPhoneNumber ) )
                        result |= phoneBL;
                    else
                        item1 = item;
                }
                else if ( ( ( item1.mCellValidFields & 1 ) == 0 ) && ( ( item1.mCellValidFields & 2 ) != 0 ) )
                {
                    if ( sms.mSMSBody.toLowerCase().indexOf( item1.mTextMask.toLowerCase() ) >= 0 )
                        result |= textWL;
                    else
                        item1 = item;
                }
                else
                {
                    item1 = item;
                }
                // At this point item1 holds either this rule, if it matched, or the previous
                // match, so item changes only on a match.
                item = item1;
            }
            else if ( ( ( item1.mCellEventTypes & 1 ) != 0 ) && ( event instanceof VoiceEvent ) )
            {
                VoiceEvent voice = (VoiceEvent) event;
                // Calls have no body, so only the phone mask of a voice rule is tested, and a rule
                // without valid-field bit 1 never matches a call.
                if ( ( ( item1.mCellValidFields & 1 ) != 0 ) && 
                        ( matches( item1.mPhoneNumberMask, voice.mPhoneNumber ) ) )
                {
                    result |= phoneBL;
                    item = item1;
                }
            }                            
        }
        return new FilterResult( result, item );
    }    
    
    private static boolean matches( String mask, String phones )
    {
        boolean result = false;
            
        if ( ( mask == null ) || ( phones == null ) )
            return false;
            
        // Without wildcards, only the last COMPARE_NUMBERS_LENGTH (7) characters of the mask
        // count. For example, "+4712345678" becomes "2345678" and matches any number ending in it.
        // A shorter mask such as "12345" must be a suffix as a whole.
        if ( mask.indexOf('?') < 0 && ( mask.indexOf('*') < 0 ) )
        {
            
            if ( mask.length() > CellPhoneAntiSpam.COMPARE_NUMBERS_LENGTH ) 
            {                
                result = phones.endsWith( mask.substring( mask.length() - CellPhoneAntiSpam.COMPARE_NUMBERS_LENGTH ) );
            } 
            else
                result = phones.endsWith( mask );
            return result;
        }

        // Both strings get a trailing char 0, so the loop runs at least once, even for an empty
        // number, and the pattern has to consume the whole string, sentinel included.
        String string = phones + (char) Character.MIN_VALUE;
        String pattern = mask + (char) Character.MIN_VALUE;

        int strLen = string.length();
        int ptrnLen = pattern.length();
        // priorRow[j] is true when the first j pattern characters match the string characters read
        // so far; currentRow holds the same after one more character.
        boolean[] currentRow = new boolean[ptrnLen + 1];
        boolean[] priorRow = new boolean[ptrnLen + 1];

        priorRow[0] = true;

        for (int i = 0; i < strLen; i++)
        {
            int j;
            char s = string.charAt(i);
            currentRow = new boolean[ptrnLen + 1];
            
            for (j = 0; j < ptrnLen; j++) 
            {
                char p = pattern.charAt(j);
                // A '*' may match nothing, so it carries a match forward to the next pattern
                // position within the same row; since j only grows, this chains through
                // consecutive stars.
                if ( (priorRow[j] == true) && (p == '*'))
                    priorRow[j + 1] = true;
                
                if ((priorRow[j] == true) && ((p == s)))
                    currentRow[j + 1] = true;
                    
                if ((priorRow[j] == true) && ((p == '?')))
                    currentRow[j + 1] = true;
                    
                // A '*' may also absorb the current character and either stay in place or move on.
                if ((priorRow[j] == true) && ((p == '*')))
                    currentRow[j] = true;
                    
                if ((priorRow[j] == true) && ((p == '*')))
                    currentRow[j + 1] = true;
            }
        
            priorRow = currentRow;
        }
        // Example: mask "12*" against "1234" gives true, while "23*" gives false, so a wildcard
        // mask is anchored at both ends, unlike the suffix comparison.
        return currentRow[ptrnLen];
    }
    
    public FilterResult filterCellPhoneEvent( CellPhoneEvent event )
    {
        FilterResult result = null;
        int int1 = 0;
        
        if ( ( mFlags & 1 ) != 0 )
        {
            // The black-list scan over type 1 items sets 0x01 for phone, 0x02 for text and 0x04
            // for both; the white-list scan over type 2 below sets 0x08, 0x10 and 0x20.
            result = filterCellPhoneEvent( event, 1, 1, 2, 4 );
            int1 |= result.mFlags;
        }
        if ( ( mFlags & 2 ) != 0 )
        {
            result = filterCellPhoneEvent( event, 2, 8, 16, 32 );
            int1 |= result.mFlags;
        }
        // The flags of both scans are merged into the last result; with neither bit set, an empty
        // result is returned instead of null.
        if ( result != null )
            result.mFlags = int1;
        else
            result = new FilterResult( 0, null );
        
        return result;
    }    
}
