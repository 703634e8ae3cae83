/*
 * Builds a fixed lookup from web-filter URL categories to Android string resource ids, so report
 * code can turn a category into a localized label. The whole table is filled in the constructor
 * and stays in an ordinary mutable EnumMap, so later puts or removes by callers change what
 * lookups return.
 */
package com.evvania.kmsshared.reports;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.evvania.R;

import java.util.EnumMap;

/**
 * Lookups by category use the enum ordinal as an array index. The map iterates in the enum's
 * declaration order, not the order of the puts below.
 */
public final class WebFilterCategoryResourceMap extends EnumMap<UrlCategory, Integer> {
    /**
     * The raw class argument becomes the EnumMap key type. Callers must pass UrlCategory.class,
     * because EnumMap rejects keys of any other enum with a ClassCastException, so the first put
     * below would fail.
     */
    public WebFilterCategoryResourceMap(Class cls) {
        super(cls);
        // Each value is an R.string id to resolve through Android resources, not display text. Any
        // category with no put here makes get return null, so callers must handle a missing label.
        put(UrlCategory.AdultContent, Integer.valueOf(R.string.web_site_category_adult_content));
        put(UrlCategory.IllegalSoft, Integer.valueOf(R.string.web_site_category_illegal_soft));
        put(UrlCategory.AlcoholTobaccoNarcotics, Integer.valueOf(R.string.web_site_category_alcohol_tobacco_narcotics));
        put(UrlCategory.Violence, Integer.valueOf(R.string.web_site_category_violence));
        put(UrlCategory.Profanity, Integer.valueOf(R.string.web_site_category_profanity));
        put(UrlCategory.Weapons, Integer.valueOf(R.string.web_site_category_weapons));
        put(UrlCategory.Gambling, Integer.valueOf(R.string.web_site_category_gambling));
        put(UrlCategory.ChatsForumsAndIM, Integer.valueOf(R.string.web_site_category_chat));
        put(UrlCategory.WebMail, Integer.valueOf(R.string.web_site_category_web_mail));
        put(UrlCategory.ShopsAndAuctions, Integer.valueOf(R.string.web_site_category_shops));
        put(UrlCategory.SocialNet, Integer.valueOf(R.string.web_site_category_social_networks));
        put(UrlCategory.Recruitment, Integer.valueOf(R.string.web_site_category_recruitment));
        put(UrlCategory.Anonymizers, Integer.valueOf(R.string.web_site_category_http_query_redirection));
        put(UrlCategory.Payments, Integer.valueOf(R.string.web_site_category_credit_card_payments));
        put(UrlCategory.CasualGames, Integer.valueOf(R.string.web_site_category_casual_games));
        put(UrlCategory.PaymentSystems, Integer.valueOf(R.string.web_site_category_payment_systems));
        put(UrlCategory.Banks, Integer.valueOf(R.string.web_site_category_banks));
        put(UrlCategory.OnlineShopWithOwnPaymentSystem, Integer.valueOf(R.string.web_site_category_online_shop_with_own_payment_system));
        put(UrlCategory.SoftwareAudioVideo, Integer.valueOf(R.string.web_site_category_software_audio_video));
        put(UrlCategory.GamblingLotteriesSweepstakes, Integer.valueOf(R.string.web_site_category_gambling_lotteries_sweepstakes));
        put(UrlCategory.InternetCommunicationMedia, Integer.valueOf(R.string.web_site_category_internet_communication_media));
        put(UrlCategory.ElectronicCommerce, Integer.valueOf(R.string.web_site_category_electronic_commerce));
        put(UrlCategory.ComputerGames, Integer.valueOf(R.string.web_site_category_computer_games));
        put(UrlCategory.ReligionsAndReligiousAssociations, Integer.valueOf(R.string.web_site_category_religions_and_religious_associations));
        put(UrlCategory.NewsMedia, Integer.valueOf(R.string.web_site_category_news_media));
        put(UrlCategory.Phishing, Integer.valueOf(R.string.web_site_category_phishing));
        // Filling the table is complete once the constructor returns.
        put(UrlCategory.Malware, Integer.valueOf(R.string.web_site_category_malware));
    }
}
