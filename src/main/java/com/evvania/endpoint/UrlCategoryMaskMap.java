/*
 * Maps each web-filter setting category to one UrlCategory, filling twenty entries when the map is
 * constructed. Lookups use the ordinary EnumMap get, and a category not put here yields null.
 * Several setting categories share a target, so the map cannot be inverted without losing keys.
 */
package com.evvania.endpoint;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.evvania.libadminkit.Settings;

import java.util.EnumMap;

class UrlCategoryMaskMap extends EnumMap<Settings.WebFilterSettings.WebFilterCategory, UrlCategory> {
    /**
     * The key class goes to the EnumMap constructor, which checks every put key against it.
     * Passing anything other than the WebFilterCategory enum class makes the first put below throw
     * ClassCastException.
     */
    public UrlCategoryMaskMap(Class k) {
        super(k);
        put(Settings.WebFilterSettings.WebFilterCategory.AdultContent, UrlCategory.AdultContent);
        put(Settings.WebFilterSettings.WebFilterCategory.SoftwareAudioVideo, UrlCategory.SoftwareAudioVideo);
        // Names do not always match across the two enums: Drugs maps to AlcoholTobaccoNarcotics,
        // HttpQueryRedirection to Anonymizers and PoliceDecision to Counterfeit.
        put(Settings.WebFilterSettings.WebFilterCategory.Drugs, UrlCategory.AlcoholTobaccoNarcotics);
        put(Settings.WebFilterSettings.WebFilterCategory.Violence, UrlCategory.Violence);
        put(Settings.WebFilterSettings.WebFilterCategory.Profanity, UrlCategory.Profanity);
        put(Settings.WebFilterSettings.WebFilterCategory.Weapons, UrlCategory.Weapons);
        put(Settings.WebFilterSettings.WebFilterCategory.GamblinglotteriesSweepstakes, UrlCategory.GamblingLotteriesSweepstakes);
        // Chat, WebMail and SocialNet all map to InternetCommunicationMedia, and Shops and
        // CcPayments both map to ElectronicCommerce. A reverse lookup from a value can therefore
        // give several keys.
        put(Settings.WebFilterSettings.WebFilterCategory.Chat, UrlCategory.InternetCommunicationMedia);
        put(Settings.WebFilterSettings.WebFilterCategory.WebMail, UrlCategory.InternetCommunicationMedia);
        put(Settings.WebFilterSettings.WebFilterCategory.Shops, UrlCategory.ElectronicCommerce);
        put(Settings.WebFilterSettings.WebFilterCategory.SocialNet, UrlCategory.InternetCommunicationMedia);
        put(Settings.WebFilterSettings.WebFilterCategory.Recruitment, UrlCategory.Recruitment);
        put(Settings.WebFilterSettings.WebFilterCategory.HttpQueryRedirection, UrlCategory.Anonymizers);
        put(Settings.WebFilterSettings.WebFilterCategory.CcPayments, UrlCategory.ElectronicCommerce);
        put(Settings.WebFilterSettings.WebFilterCategory.ComputerGames, UrlCategory.ComputerGames);
        put(Settings.WebFilterSettings.WebFilterCategory.Phishing, UrlCategory.Phishing);
        put(Settings.WebFilterSettings.WebFilterCategory.Malware, UrlCategory.Malware);
        put(Settings.WebFilterSettings.WebFilterCategory.ReligionsAndReligiousAssociations, UrlCategory.ReligionsAndReligiousAssociations);
        put(Settings.WebFilterSettings.WebFilterCategory.NewsMedia, UrlCategory.NewsMedia);
        put(Settings.WebFilterSettings.WebFilterCategory.PoliceDecision, UrlCategory.Counterfeit);
    }
}
