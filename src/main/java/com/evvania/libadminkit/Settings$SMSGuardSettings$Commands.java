/*
 * Groups three command settings: block and find flags, false by the Java default, and a wipe type
 * that starts as NoWipe. It has no hash method of its own.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.Serializable;

public class Settings$SMSGuardSettings$Commands
	implements Serializable 
{
    @Parameter(name = "AntiTheftBlockCommand")
    public boolean block;
    
    @Parameter(name = "AntiTheftFindCommand")
    public boolean find;
    
    @Parameter(name = "AntiTheftWipeCommand")
    public Settings$SMSGuardSettings$WipeType wipe = Settings$SMSGuardSettings$WipeType.NoWipe;
	
}
