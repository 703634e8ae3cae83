/*
 * Maps each web-filter setting category to the set of integer ids, taken from
 * UrlCategoryExt.getId, that the category covers. The sets are built once in the constructor, for
 * the same twenty categories as UrlCategoryMaskMap. A broad category can expand to several finer
 * ids; AdultContent lists nine, while many categories hold a single id. The sets overlap: the
 * InternetCommunicationMedia id appears under three categories and the ElectronicCommerce id under
 * two, so one id can belong to several categories. A category not put here yields null from get.
 */
package com.evvania.endpoint;

import app.executor.SecurityUtils;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.evvania.libadminkit.Settings;

import java.util.EnumMap;
import java.util.Set;

class WebFilterCategoriesHelperMap extends EnumMap<Settings.WebFilterSettings.WebFilterCategory, Set<Integer>> {
    /**
     * As in UrlCategoryMaskMap, k becomes the EnumMap key type. It must be the WebFilterCategory
     * enum class, or the puts below throw ClassCastException.
     */
    public WebFilterCategoriesHelperMap(Class k) {
        super(k);

        // Multi-id entries use Kotlin's setOf over an Integer array, which drops duplicates.
        // AdultContent's set therefore has at most nine elements, and fewer if any getId values
        // coincide.
        put(Settings.WebFilterSettings.WebFilterCategory.AdultContent, kotlin.collections.SetsKt.setOf(new Integer[]{
                Integer.valueOf(UrlCategoryExt.AdultContent.getId()),
                Integer.valueOf(UrlCategoryExt.PornoAndErotic.getId()),
                Integer.valueOf(UrlCategoryExt.Nudism.getId()),
                Integer.valueOf(UrlCategoryExt.Lingerie.getId()),
                Integer.valueOf(UrlCategoryExt.SexEducation.getId()),
                Integer.valueOf(UrlCategoryExt.Dating18Plus.getId()),
                Integer.valueOf(UrlCategoryExt.LGBT.getId()),
                Integer.valueOf(UrlCategoryExt.SexShops.getId()),
                Integer.valueOf(UrlCategoryExt.Abortion.getId())
        }));

        // SoftwareAudioVideo covers its own id plus the AudioAndVideo, Torrents and FileSharing
        // ids.
        put(Settings.WebFilterSettings.WebFilterCategory.SoftwareAudioVideo, kotlin.collections.SetsKt.setOf(new Integer[]{
                        Integer.valueOf(UrlCategoryExt.SoftwareAudioVideo.getId()),
                        Integer.valueOf(UrlCategoryExt.AudioAndVideo.getId()),
                        Integer.valueOf(UrlCategoryExt.Torrents.getId()),
                        Integer.valueOf(UrlCategoryExt.FileSharing.getId())
                })
        );

        // Drugs includes the combined AlcoholTobaccoNarcotics id as well as the separate
        // Narcotics, Alcohol and Tobacco ids, so the combined id and each specific id all fall
        // under this one category.
        put(Settings.WebFilterSettings.WebFilterCategory.Drugs, kotlin.collections.SetsKt.setOf(new Integer[]{
                        Integer.valueOf(UrlCategoryExt.AlcoholTobaccoNarcotics.getId()),
                        Integer.valueOf(UrlCategoryExt.Narcotics.getId()),
                        Integer.valueOf(UrlCategoryExt.Alcohol.getId()),
                        Integer.valueOf(UrlCategoryExt.Tobacco.getId())
                })
        );

        // Single-id entries pass one boxed id to SecurityUtils.singletonSet instead of using
        // setOf.
        put(Settings.WebFilterSettings.WebFilterCategory.Violence, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.Violence.getId())
                )
        );

        put(Settings.WebFilterSettings.WebFilterCategory.Profanity, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.Profanity.getId())
                )
        );

        put(Settings.WebFilterSettings.WebFilterCategory.Weapons, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.Weapons.getId())
                )
        );

        // Both Gambling and Gambling2 are listed, next to Lotteries, CasinoCardGames and Betting;
        // that is five constants, and setOf collapses any equal ids.
        put(Settings.WebFilterSettings.WebFilterCategory.GamblinglotteriesSweepstakes, kotlin.collections.SetsKt.setOf(new Integer[]{
                        Integer.valueOf(UrlCategoryExt.Gambling.getId()),
                        Integer.valueOf(UrlCategoryExt.Gambling2.getId()),
                        Integer.valueOf(UrlCategoryExt.Lotteries.getId()),
                        Integer.valueOf(UrlCategoryExt.CasinoCardGames.getId()),
                        Integer.valueOf(UrlCategoryExt.Betting.getId())
                })
        );

        // Chat, WebMail and SocialNet each pair their own specific id with the
        // InternetCommunicationMedia id. That shared id appears in all three sets, so a search by
        // it matches all three categories.
        put(Settings.WebFilterSettings.WebFilterCategory.Chat, kotlin.collections.SetsKt.setOf(new Integer[]{
                        Integer.valueOf(UrlCategoryExt.ChatsForumsAndIM.getId()),
                        Integer.valueOf(UrlCategoryExt.InternetCommunicationMedia.getId())
                })
        );

        put(Settings.WebFilterSettings.WebFilterCategory.WebMail, kotlin.collections.SetsKt.setOf(new Integer[]{
                        Integer.valueOf(UrlCategoryExt.InternetCommunicationMedia.getId()),
                        Integer.valueOf(UrlCategoryExt.WebBasedEMail.getId())
                })
        );

        put(Settings.WebFilterSettings.WebFilterCategory.SocialNet, kotlin.collections.SetsKt.setOf(new Integer[]{
                        Integer.valueOf(UrlCategoryExt.InternetCommunicationMedia.getId()),
                        Integer.valueOf(UrlCategoryExt.SocialNets.getId())
                })
        );

        // Shops and CcPayments share the ElectronicCommerce id. Shops adds two shop ids, and
        // CcPayments adds four payment and bank ids.
        put(Settings.WebFilterSettings.WebFilterCategory.Shops, kotlin.collections.SetsKt.setOf(new Integer[]{
                        Integer.valueOf(UrlCategoryExt.ElectronicCommerce.getId()),
                        Integer.valueOf(UrlCategoryExt.ShopsAndAuctions.getId()),
                        Integer.valueOf(UrlCategoryExt.OnlineShopWithOwnPaymentSystem.getId())
                })
        );

        put(Settings.WebFilterSettings.WebFilterCategory.CcPayments, kotlin.collections.SetsKt.setOf(new Integer[]{
                        Integer.valueOf(UrlCategoryExt.ElectronicCommerce.getId()),
                        Integer.valueOf(UrlCategoryExt.Payments.getId()),
                        Integer.valueOf(UrlCategoryExt.BankSites.getId()),
                        Integer.valueOf(UrlCategoryExt.Banks.getId()),
                        Integer.valueOf(UrlCategoryExt.PaymentSystems.getId())
                })
        );

        put(Settings.WebFilterSettings.WebFilterCategory.Recruitment, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.Recruitment.getId())
                )
        );

        // HttpQueryRedirection is represented by the Anonymizers id, in line with its Anonymizers
        // entry in UrlCategoryMaskMap.
        put(Settings.WebFilterSettings.WebFilterCategory.HttpQueryRedirection, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.Anonymizers.getId())
                )
        );

        // ComputerGames maps to the Games id; there is no id named after ComputerGames itself.
        put(Settings.WebFilterSettings.WebFilterCategory.ComputerGames, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.Games.getId())
                )
        );

        put(Settings.WebFilterSettings.WebFilterCategory.Phishing, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.Phishing.getId())
                )
        );

        put(Settings.WebFilterSettings.WebFilterCategory.Malware, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.Malware.getId())
                )
        );

        // The setting name ReligionsAndReligiousAssociations maps to the id
        // ReligionsReligiousAssociations, which is spelled without the "And".
        put(Settings.WebFilterSettings.WebFilterCategory.ReligionsAndReligiousAssociations, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.ReligionsReligiousAssociations.getId())
                )
        );

        put(Settings.WebFilterSettings.WebFilterCategory.NewsMedia, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.NewsMedia.getId())
                )
        );

        // PoliceDecision maps to the Counterfeit id, just as it maps to Counterfeit in
        // UrlCategoryMaskMap; this is the last of the twenty entries.
        put(Settings.WebFilterSettings.WebFilterCategory.PoliceDecision, SecurityUtils.singletonSet(
                        Integer.valueOf(UrlCategoryExt.Counterfeit.getId())
                )
        );
    }
}
