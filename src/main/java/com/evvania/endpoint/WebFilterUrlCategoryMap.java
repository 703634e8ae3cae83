package com.evvania.endpoint;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.evvania.libadminkit.Settings;

import java.util.EnumMap;

/**
 * Maps policy web filter categories to URL checker categories. The mapping is many-to-one: Chat,
 * WebMail and SocialNet all become InternetCommunicationMedia, and Shops and CcPayments both
 * become ElectronicCommerce, so it cannot be reversed uniquely. A category with no put here has no
 * entry, and get() returns null for it.
 */
public final class WebFilterUrlCategoryMap extends EnumMap<Settings.WebFilterSettings.WebFilterCategory, UrlCategory> {
    public WebFilterUrlCategoryMap(Class keyType) {
        super(keyType);
        put(Settings.WebFilterSettings.WebFilterCategory.AdultContent, UrlCategory.AdultContent);
        put(Settings.WebFilterSettings.WebFilterCategory.SoftwareAudioVideo, UrlCategory.SoftwareAudioVideo);
        // The names differ here: Drugs maps to AlcoholTobaccoNarcotics.
        put(Settings.WebFilterSettings.WebFilterCategory.Drugs, UrlCategory.AlcoholTobaccoNarcotics);
        put(Settings.WebFilterSettings.WebFilterCategory.Violence, UrlCategory.Violence);
        put(Settings.WebFilterSettings.WebFilterCategory.Profanity, UrlCategory.Profanity);
        put(Settings.WebFilterSettings.WebFilterCategory.Weapons, UrlCategory.Weapons);
        put(Settings.WebFilterSettings.WebFilterCategory.GamblinglotteriesSweepstakes, UrlCategory.GamblingLotteriesSweepstakes);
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
    }
}
