package com.norsavia.compromised_accounts;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Kind of personal data exposed in a breach.
 */
@PublicAPI
public enum DataClass {
    Unknown,
    EmailAddresses,
    Passwords,
    Usernames,
    Names,
    PhoneNumbers,
    PhysicalAddresses,
    DatesOfBirth,
    IpAddresses,
    CreditCards,
    SecurityQuestionsAndAnswers
}
