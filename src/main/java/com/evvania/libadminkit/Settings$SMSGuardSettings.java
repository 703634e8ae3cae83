/*
 * Holds SMS-driven guard options: on/off modes, a phone number, block text, a recovery code and a
 * nested Commands object. Every flag defaults to false except fenvoRoBlock, which starts true.
 * Hash input comes from collecting this object's parameters into a fresh HashBuffer and
 * serializing a read-only view of the items.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

public class Settings$SMSGuardSettings implements Serializable, Hashable {
    @Parameter(name = "dwAntiTheftSMSCleanMode")
    public boolean smsCleanON = false;
    @Parameter(name = "dwAntiTheftSMSCleanFullWipe")
    public boolean smsCleanFullWipe = false;
    @Parameter(name = "dwAntiTheftSMSCleanUserData")
    public boolean smsCleanUserData = false;
    @Parameter(name = "dwAntiTheftSMSBlockMode")
    public boolean smsBlockON = false;
    @Parameter(name = "dwAntiTheftFenvoRoMode")
    public boolean fenvoRoON = false;

    /**
     * fenvoRoPhone, blockText and lockPin start as null, unlike the empty-string defaults in
     * other sections.
     */
    @Parameter(name = "AntiTheftFenvoRoPhonePrimary")
    public String fenvoRoPhone;

    @Parameter(name = "dwAntiTheftFenvoRoBlockOnWrongSIM")
    public boolean fenvoRoBlock = true;

    @Parameter(name = "AntiTheftBlockText")
    public String blockText;

    @Parameter(name = "dwAntiTheftGPSFindMode")
    public boolean gpsFindON = false;

    @Parameter(name = "AntiTheftRecoveryCode")
    public String lockPin;

    public Settings$SMSGuardSettings$Commands commands = new Settings$SMSGuardSettings$Commands();

    @Override
	public byte[] serializeForHash() throws IOException {
        HashBuffer hashBuffer = new HashBuffer();
        AppUtils.collectParameters(this, hashBuffer);
        return AppUtils.serializeList(Collections.unmodifiableList(hashBuffer.items));
	}
}
