/*
 * SimAccessorException for a rejected slot index; AlarmEventUtils.appendInt builds its message
 * from the index and a fixed text.
 */
package com.dorrarex.components.dualsim;

import app.text.AlarmEventUtils;

class SimAccessorImpl$InvalidSlotIdException
  extends SimAccessorException
{
  public SimAccessorImpl$InvalidSlotIdException(int slotId)
  {
    super(AlarmEventUtils.appendInt(slotId, "Invalid input slotId"));
  }
}
