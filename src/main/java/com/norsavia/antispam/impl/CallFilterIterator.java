/*
 * Walks the stored rules of one item type and hands out SDK copies of them. It keeps the index of
 * the last item returned, so that remove() can delete that item from storage by position. After a
 * delete, the inner iterator is rebuilt and moved past the items that were kept, because the
 * storage has changed beneath it.
 */
package com.norsavia.antispam.impl;

import com.norsavia.antispam.CallFilterItem;

import java.util.Iterator;

/*package*/class CallFilterIterator implements Iterator< CallFilterItem >
{
    private AntiSpamStorage                 mAntispamStorage; 
    private Iterator< AntiSpamItem >        mInnerIterator;
    /**
     * Index of the last item returned by next(); -1 before the first call.
     */
    private int                             mCurrentItem    = -1;
    private int                             mItemType       = 0;
    
    public CallFilterIterator( AntiSpamStorage antispamStorage, int type )
    {
        this.mItemType = type;
        this.mAntispamStorage = antispamStorage;
        this.mInnerIterator = this.mAntispamStorage.getIterator( type );
    }
    
    @Override
    public boolean hasNext()
    {
        return mInnerIterator.hasNext();
    }

    @Override
    public CallFilterItem next()
    {
        synchronized( mAntispamStorage )
        {        
            if ( mInnerIterator.hasNext() )
            {
                mCurrentItem++;
                return new CallFilterItemImpl( CallFilterItemTransformer.innerToSdk( mInnerIterator.next() ) );
            }
        }
        // When no items remain, this returns null instead of throwing.
        return null;
    }

    @Override
    public void remove()
    {
        synchronized( mAntispamStorage )
        {
            // Example: with items A, B, C, after next() returns B the index is 1; remove deletes
            // B, the index drops to 0, one item is skipped, and the next call to next() yields C.
            mAntispamStorage.delete( mItemType, mCurrentItem );
            // After a delete the index steps back one and never below -1; the inner iterator is
            // rebuilt so that next() returns the item that followed the deleted one.
            mCurrentItem--;
            if ( mCurrentItem < -1 )
                mCurrentItem = -1;
            mInnerIterator = mAntispamStorage.getIterator( mItemType );
            for ( int i = 0; i <= mCurrentItem && mInnerIterator.hasNext(); i++ )
                mInnerIterator.next();
        }
    }    
}
