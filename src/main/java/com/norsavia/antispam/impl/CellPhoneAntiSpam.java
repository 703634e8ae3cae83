/*
 * Decides, for each incoming call or SMS, whether to block it, white-list it or leave it alone. It
 * does this by running the non-numeric, contacts and black/white filters in an order chosen by the
 * black/white flags in the settings. The filters are rebuilt from the stored settings on every
 * event, so a settings change applies to the next event, and initialize() supplies the final
 * handler. Each decision is reported to the optional CustomFilter with SDK copies of the event and
 * of the matched rule. Outgoing traffic is ignored.
 */
package com.norsavia.antispam.impl;

import android.content.Context;

import com.norsavia.antispam.CallFilterEvent;
import com.norsavia.antispam.CustomFilter;
import com.norsavia.shared.cellmon.CellEventHandler;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;
import com.norsavia.shared.cellmon.VoiceEvent;

final class CellPhoneAntiSpam implements CellEventHandler
{
    public static final int     PRIORITY                            = 0;
    /**
     * Bits 0x01 to 0x04 report black-list matches by phone, by text or by both, and bits 0x08 to
     * 0x20 report the same for the white list; the black/white filter ORs them together.
     */
    public static final int     FILTER_PHONE_IN_BLACK_LIST          = 0x01;
    public static final int     FILTER_TEXT_IN_BLACK_LIST           = 0x02;
    public static final int     FILTER_PHONE_AND_TEXT_IN_BLACK_LIST = 0x04;
    public static final int     FILTER_PHONE_IN_WHITE_LIST          = 0x08;
    public static final int     FILTER_TEXT_IN_WHITE_LIST           = 0x10;
    public static final int     FILTER_PHONE_AND_TEXT_IN_WHITE_LIST = 0x20;
    public static final int     FILTER_NOT_FOUND                    = 0x00;
    /**
     * The number of trailing characters that CellBlackWhiteFilter.matches() compares for masks
     * without wildcards.
     */
    public static final int     COMPARE_NUMBERS_LENGTH              = 7;

    private final AntiSpamStorage                   mAntispamStorage;
    protected final Context                               mContext;
    /**
     * Each of the three filters is null while the settings disable it; populateFilters() keeps or
     * replaces them.
     */
    private CellContactsFilter                      mCellContactsFilter;
    private CellBlackWhiteFilter                    mCellBlackWhiteFilter;
    private CellNonNumericFilter                    mCellNonNumericFilter;
    /**
     * Set by initialize(); while it is null, mode 3 ends without a final step.
     */
    private FinalHandler                            mFinalHandler;
    private final CustomFilter                         mCustomFilter;
    
    /**
     * No filters are built here; initialize() or the first event builds them.
     */
    public CellPhoneAntiSpam( Context contex, AntiSpamStorage storage, CustomFilter callback )
    {
        this.mAntispamStorage = storage;        
        this.mContext = contex;
        this.mCustomFilter = callback;        
    }
    
    /**
     * The non-numeric filter is created once and kept while it is enabled. The contacts filter
     * needs both contact checking and white-list bit 2; if checking is on but bit 2 is off, an
     * existing instance is left as it is. The black/white filter is recreated every time, so it
     * always carries the current flags.
     */
    private void populateFilters()
    {    
        SdkAntispamSettings settings = mAntispamStorage.getSettings();
        
        if ( settings.blockNonNumeric() )
        {
            if ( mCellNonNumericFilter == null )
                this.mCellNonNumericFilter = new CellNonNumericFilter();
        }
        else
        {
            mCellNonNumericFilter = null;
        }
                
        if ( settings.checkContacts() )
        {
            if ( ( ( settings.getBlackWhiteFlags() & 2 ) != 0 ) && ( mCellContactsFilter == null ) )
                this.mCellContactsFilter = new CellContactsFilter( mContext );
        }
        else
        {
            this.mCellContactsFilter = null;
        }
        
        if ( settings.getBlackWhiteFlags() != 0 )
        {
            mCellBlackWhiteFilter = new CellBlackWhiteFilter( settings.getBlackWhiteFlags(), mAntispamStorage );
        }
        else
        {
            mCellBlackWhiteFilter = null;
        }        
    }
    
    @Override
    public int getPriority()
    {
        return ( CellPhoneAntiSpam.PRIORITY );
    }

    /**
     * Synchronized, so each event is filtered completely before the next one starts on this
     * instance. A flags value of 1 selects black-list mode, 2 white-list mode and 3 both; any
     * other value skips all filtering.
     */
    @Override
    public synchronized boolean handleCellEvent( CellPhoneEvent e )
    {       
        // Outgoing messages and calls are not filtered
        if ( ( e instanceof SMSEvent ) && ( ((SMSEvent) e).mEventType == 2  ) )                    
            return false;
        if ( ( e instanceof VoiceEvent ) && ( ((VoiceEvent) e).mCallLogType  == 2  ) )                    
            return false;
        
        // The filters follow the settings as they are now, so a change made between events takes
        // effect here.
        populateFilters();
        
        switch ( mAntispamStorage.getSettings().getBlackWhiteFlags() )
        {
            // Black-list mode: a non-numeric sender is blocked first and reported with a null
            // rule, and then any black-list match by phone, text or both blocks the event.
            // White-list rules are not consulted, and an unmatched event is left alone.
            case 1: 
                    if ( mCellNonNumericFilter != null )
                    {
                        if ( ( mCellNonNumericFilter.filterCellPhoneEvent( e ) & FILTER_PHONE_IN_BLACK_LIST ) != 0 )
                        {
                            e.block( true );
                            if ( mCustomFilter != null )
                            {
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                
                                // onBlackList comes before onEventBlocked, and both receive the
                                // same converted event.
                                mCustomFilter.onBlackList( null, callEvent, e.getOrigin() );
                                mCustomFilter.onEventBlocked( callEvent, e.getOrigin() );
                            }
                            break;                            
                        }
                    }
                                        
                    if ( mCellBlackWhiteFilter != null )
                    {
                        CellBlackWhiteFilter.FilterResult result = mCellBlackWhiteFilter.filterCellPhoneEvent( e );                                                             
                        
                        // Any one of the three black-list bits blocks the event; the reported rule
                        // is the one the filter returned.
                        if ( ( ( result.mFlags & FILTER_PHONE_AND_TEXT_IN_BLACK_LIST ) != 0 ) || 
                                ( ( result.mFlags & FILTER_PHONE_IN_BLACK_LIST ) != 0 ) ||
                                ( ( result.mFlags & FILTER_TEXT_IN_BLACK_LIST ) != 0 )
                           )
                        {
                            e.block( true );
                            if ( mCustomFilter != null )
                            {                        
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                
                                mCustomFilter.onBlackList( CallFilterItemTransformer.innerToSdk( result.mItem ), callEvent, e.getOrigin() );
                                mCustomFilter.onEventBlocked( callEvent, e.getOrigin() );
                            }                                                                                    
                            break;
                        }
                    }                                        
                    break;
            // White-list mode: contacts, and then white-list rules, can let the event through.
            // Otherwise the event is blocked, as long as either filter exists; with neither filter
            // it is left alone. The non-numeric filter is not used in this mode.
            case 2:
                    // First check whether the number is in the contacts
                    if ( mCellContactsFilter != null )
                    {                        
                        if ( ( mCellContactsFilter.filterCellPhoneEvent( e ) & FILTER_PHONE_IN_WHITE_LIST ) != 0 )
                        {
                            // Marks the event handled without blocking it; onWhiteList gets a null
                            // rule because the match came from the contacts, not from storage.
                            e.setHandled();
                            if ( mCustomFilter != null )
                            {
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                
                                mCustomFilter.onWhiteList( null, callEvent, e.getOrigin() );                        
                            }                             
                            break;
                        }
                    }                    
                    if ( mCellBlackWhiteFilter != null )
                    {
                        CellBlackWhiteFilter.FilterResult result = mCellBlackWhiteFilter.filterCellPhoneEvent( e );                                                                                
                        
                        // Any one of the three white-list bits lets the event through.
                        if ( ( ( result.mFlags & FILTER_PHONE_AND_TEXT_IN_WHITE_LIST ) != 0  ) ||                        
                             ( ( result.mFlags & FILTER_PHONE_IN_WHITE_LIST ) != 0  ) ||
                             ( ( result.mFlags & FILTER_TEXT_IN_WHITE_LIST ) != 0 ) )
                        {
                            e.setHandled();
                            if ( mCustomFilter != null )
                            {    
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                mCustomFilter.onWhiteList( CallFilterItemTransformer.innerToSdk( result.mItem ), callEvent, e.getOrigin() );
                            }
                            break;
                        }
                    }
                    // Event was not whitelisted: if at least one filter is active, block it
                    if ( ( mCellBlackWhiteFilter != null ) || ( mCellContactsFilter != null ) )
                    {
                        e.block( true );
                        if ( mCustomFilter != null )
                        {
                            CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                            mCustomFilter.onEventBlocked( callEvent, e.getOrigin() );
                        }
                    }

                    break;
            // Mode with both lists: the checks run in order of precedence and the first hit wins.
            // The order is phone-and-text black, phone-and-text white, non-numeric sender, phone
            // black, phone white, contacts, text black, text white. Example: an SMS from a number
            // that matches a white phone rule, with a body that matches a black text rule, is
            // white-listed, because phone checks come first.
            case 3: 
                    if ( mCellBlackWhiteFilter != null )
                    {
                        CellBlackWhiteFilter.FilterResult result = mCellBlackWhiteFilter.filterCellPhoneEvent( e );                                                                                
                        
                        // Rules with combined masks are the most specific, so they are tested
                        // before everything else.
                        if ( ( result.mFlags & FILTER_PHONE_AND_TEXT_IN_BLACK_LIST ) != 0 )
                        {
                            e.block( true );
                            if ( mCustomFilter != null )
                            {                        
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                mCustomFilter.onBlackList( CallFilterItemTransformer.innerToSdk( result.mItem ), callEvent, e.getOrigin() );
                                mCustomFilter.onEventBlocked( callEvent, e.getOrigin() );
                            }
                            break;
                        }
                        else if ( ( result.mFlags & FILTER_PHONE_AND_TEXT_IN_WHITE_LIST ) != 0  )
                        {
                            e.setHandled();
                            if ( mCustomFilter != null )
                            {    
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                mCustomFilter.onWhiteList( CallFilterItemTransformer.innerToSdk( result.mItem ), callEvent, e.getOrigin() );
                            }
                            break;
                        }

                        // Placed after the combined rules, so an explicit phone-and-text
                        // white-list entry still lets a non-numeric sender through.
                        if ( mCellNonNumericFilter != null )
                        {
                            if ( ( mCellNonNumericFilter.filterCellPhoneEvent( e ) & FILTER_PHONE_IN_BLACK_LIST ) != 0 )
                            {
                                e.block( true );
                                if ( mCustomFilter != null )
                                {
                                    CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                    mCustomFilter.onBlackList( null, callEvent, e.getOrigin() );
                                    mCustomFilter.onEventBlocked( callEvent, e.getOrigin() );
                                }
                                break;                            
                            }
                        }
                        
                        // result still holds the scan from the top of this block; the black phone
                        // bit is checked before the white one, so a number that is in both lists
                        // gets blocked.
                        if ( ( result.mFlags & FILTER_PHONE_IN_BLACK_LIST ) != 0 )
                        {
                            e.block( true );
                            if ( mCustomFilter != null )
                            {                        
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                mCustomFilter.onBlackList( CallFilterItemTransformer.innerToSdk( result.mItem ), callEvent, e.getOrigin() );
                                mCustomFilter.onEventBlocked( callEvent, e.getOrigin() );
                            }
                            break;
                        }
                        else if ( ( result.mFlags & FILTER_PHONE_IN_WHITE_LIST ) != 0  )
                        {
                            e.setHandled();
                            if ( mCustomFilter != null )
                            {                        
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                mCustomFilter.onWhiteList( CallFilterItemTransformer.innerToSdk( result.mItem ), callEvent, e.getOrigin() );
                            }
                            break;
                        }
                        
                        // Contacts win over rules that test only the text, but lose to any phone
                        // rule.
                        if ( mCellContactsFilter != null )
                        {
                            if ( ( mCellContactsFilter.filterCellPhoneEvent( e ) & FILTER_PHONE_IN_WHITE_LIST ) != 0 )
                            {
                                e.setHandled();
                                if ( mCustomFilter != null )
                                {    
                                    CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                    mCustomFilter.onWhiteList( null, callEvent, e.getOrigin() );
                                }
                                break;                            
                            }
                        }   
                        
                        if ( ( result.mFlags & FILTER_TEXT_IN_BLACK_LIST ) != 0 )
                        {
                            e.block( true );
                            if ( mCustomFilter != null )
                            {
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                mCustomFilter.onBlackList( CallFilterItemTransformer.innerToSdk( result.mItem ), callEvent, e.getOrigin() );
                                mCustomFilter.onEventBlocked( callEvent, e.getOrigin() );
                            }
                            break;
                        }
                        
                        if ( ( result.mFlags & FILTER_TEXT_IN_WHITE_LIST ) != 0 )
                        {
                            e.setHandled();
                            if ( mCustomFilter != null )
                            {
                                CallFilterEvent callEvent = CallFilterEventTransformer.innerToSdk( e );
                                mCustomFilter.onWhiteList( CallFilterItemTransformer.innerToSdk( result.mItem ), callEvent, e.getOrigin() );
                            }
                            break;                            
                        }
                        
                    }                    
                    
                    // Reached in mode 3 only when none of the checks above decided; the final
                    // handler also receives the callback.
                    if ( mFinalHandler != null )
                        mFinalHandler.filterEvent(e, mCustomFilter );
                    
                    break;
        }        
        // An event that mode 1 left undecided, or any event under a flags value other than 1 to 3,
        // is returned in the state it arrived in.
        return e.isHandled();
    }

    /**
     * Must run before events arrive for mode 3 to reach the final handler; the filters built here
     * are rebuilt on every event anyway.
     */
    public void initialize( FinalHandler handler  )
    {        
        this.mFinalHandler = handler;
        populateFilters();
    }    
}
