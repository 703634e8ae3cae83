/*
 * Receives, along with its callback, each event that mode 3 of the spam handler left undecided.
 */
package com.norsavia.antispam.impl;

import com.norsavia.antispam.CustomFilter;
import com.norsavia.shared.cellmon.CellPhoneEvent;

/*package*/interface FinalHandler
{
    void filterEvent( CellPhoneEvent ev, CustomFilter callback );    
}
