/*
 * Lists web filter categories, each tagged with a FieldBinding value. Declaration order and bound
 * values part ways from SocialNet on: SocialNet has ordinal 9 but value 10, and Shops has ordinal
 * 10 but value 9. Code that uses ordinal() therefore gets different numbers from the bindings.
 */
package com.evvania.libadminkit;

import unnamed.FieldBinding;

public enum Settings$WebFilterSettings$WebFilterCategory {
    @FieldBinding(value = 0) AdultContent,
    @FieldBinding(value = 1) SoftwareAudioVideo,
    @FieldBinding(value = 2) Drugs,
    @FieldBinding(value = 3) Violence,
    @FieldBinding(value = 4) Profanity,
    @FieldBinding(value = 5) Weapons,
    @FieldBinding(value = 6) GamblinglotteriesSweepstakes,
    @FieldBinding(value = 7) Chat,
    @FieldBinding(value = 8) WebMail,
    @FieldBinding(value = 10) SocialNet,
    @FieldBinding(value = 9) Shops,
    @FieldBinding(value = 13) CcPayments,
    @FieldBinding(value = 11) Recruitment,
    @FieldBinding(value = 12) HttpQueryRedirection,
    @FieldBinding(value = 14) ComputerGames,
    @FieldBinding(value = 15) Phishing,
    @FieldBinding(value = 16) Malware,
    @FieldBinding(value = 17) ReligionsAndReligiousAssociations,
    @FieldBinding(value = 18) NewsMedia;
}
