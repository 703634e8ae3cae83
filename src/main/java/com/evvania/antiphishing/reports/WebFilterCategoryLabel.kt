/*
 * Turns a web filter category into a localized label for reports. The class is itself a function
 * from UrlCategoryExt to CharSequence, so callers can pass an instance anywhere such a lambda is
 * expected. Several related categories share one label, and each label is read from the string
 * resources through the stored context. A category with no branch throws instead of returning a
 * default.
 */
package com.evvania.antiphishing.reports

import android.content.Context
import androidx.annotation.StringRes
import com.dorrarex.components.urlchecker.UrlCategoryExt
import com.dorrarex.view.StringResourceIds as StringResources

/**
 * Provides title/label for a given web filter category
 *
 * @property context To resolve string resources
 */
internal class WebFilterCategoryLabel(
    private val context: Context
) : (UrlCategoryExt) -> CharSequence {

    /**
     * Tests the category against each branch from top to bottom and takes the first match. For
     * example, Gambling2 fails the adult, software, alcohol, violence, profanity and weapons
     * tests, then matches the gambling group and yields web_site_category_gambling.
     */
    override fun invoke(categoryExt: UrlCategoryExt): CharSequence {
        // Marks the chosen id as a string resource, so lint can check that only string ids flow
        // into getString below.
        @StringRes
        val resId = if (categoryExt == UrlCategoryExt.AdultContent
            || categoryExt == UrlCategoryExt.Nudism
            || categoryExt == UrlCategoryExt.Lingerie
            || categoryExt == UrlCategoryExt.SexEducation
            || categoryExt == UrlCategoryExt.Dating18Plus
            || categoryExt == UrlCategoryExt.LGBT
            || categoryExt == UrlCategoryExt.SexShops
            || categoryExt == UrlCategoryExt.Abortion
            || categoryExt == UrlCategoryExt.PornoAndErotic
        ) {
            // All nine adult-related categories share this one label, so a report shows no
            // difference between, say, Nudism and Dating18Plus.
            StringResources.web_site_category_adult_content
        } else if (categoryExt == UrlCategoryExt.AudioAndVideo
            || categoryExt == UrlCategoryExt.Torrents
            || categoryExt == UrlCategoryExt.FileSharing
        ) {
            // AudioAndVideo, Torrents and FileSharing all collapse into this single label.
            StringResources.web_site_category_illegal_soft
        } else if (categoryExt == UrlCategoryExt.AlcoholTobaccoNarcotics
            || categoryExt == UrlCategoryExt.Alcohol
            || categoryExt == UrlCategoryExt.Tobacco
            || categoryExt == UrlCategoryExt.Narcotics
        ) {
            // The combined AlcoholTobaccoNarcotics category and its three single parts all resolve
            // to the same label.
            StringResources.web_site_category_alcohol_tobacco_narcotics
        } else if (categoryExt == UrlCategoryExt.Violence) {
            StringResources.web_site_category_violence
        } else if (categoryExt == UrlCategoryExt.Profanity) {
            StringResources.web_site_category_profanity
        } else if (categoryExt == UrlCategoryExt.Weapons) {
            StringResources.web_site_category_weapons
        } else if (categoryExt == UrlCategoryExt.Gambling
            || categoryExt == UrlCategoryExt.Gambling2
            || categoryExt == UrlCategoryExt.CasinoCardGames
            || categoryExt == UrlCategoryExt.Betting
            || categoryExt == UrlCategoryExt.Lotteries
        ) {
            // Five betting and gaming-for-money categories, including the separate Gambling2
            // value, share this label.
            StringResources.web_site_category_gambling
        } else if (categoryExt == UrlCategoryExt.ChatsForumsAndIM) {
            StringResources.web_site_category_chat
        } else if (categoryExt == UrlCategoryExt.WebBasedEMail) {
            StringResources.web_site_category_web_mail
        } else if (categoryExt == UrlCategoryExt.ShopsAndAuctions) {
            StringResources.web_site_category_shops
        } else if (categoryExt == UrlCategoryExt.SocialNets) {
            StringResources.web_site_category_social_networks
        } else if (categoryExt == UrlCategoryExt.Recruitment) {
            StringResources.web_site_category_recruitment
        } else if (categoryExt == UrlCategoryExt.Anonymizers) {
            // Anonymizers is shown with the http_query_redirection text, not a label of its own.
            StringResources.web_site_category_http_query_redirection
        } else if (categoryExt == UrlCategoryExt.Payments) {
            StringResources.web_site_category_credit_card_payments
        } else if (categoryExt == UrlCategoryExt.CasualGames) {
            StringResources.web_site_category_casual_games
        } else if (categoryExt == UrlCategoryExt.PaymentSystems) {
            StringResources.web_site_category_payment_systems
        } else if (categoryExt == UrlCategoryExt.Banks || categoryExt == UrlCategoryExt.BankSites) {
            // Banks and BankSites are two inputs that both lead to this label.
            StringResources.web_site_category_banks
        } else if (categoryExt == UrlCategoryExt.OnlineShopWithOwnPaymentSystem) {
            StringResources.web_site_category_online_shop_with_own_payment_system
        } else if (categoryExt == UrlCategoryExt.SoftwareAudioVideo) {
            StringResources.web_site_category_software_audio_video
        } else if (categoryExt == UrlCategoryExt.InternetCommunicationMedia) {
            StringResources.web_site_category_internet_communication_media
        } else if (categoryExt == UrlCategoryExt.ElectronicCommerce) {
            StringResources.web_site_category_electronic_commerce
        } else if (categoryExt == UrlCategoryExt.Games) {
            StringResources.web_site_category_computer_games
        } else if (categoryExt == UrlCategoryExt.ReligionsReligiousAssociations) {
            StringResources.web_site_category_religions_and_religious_associations
        } else if (categoryExt == UrlCategoryExt.NewsMedia) {
            StringResources.web_site_category_news_media
        } else if (categoryExt == UrlCategoryExt.Phishing) {
            StringResources.web_site_category_phishing
        } else if (categoryExt == UrlCategoryExt.Malware) {
            StringResources.web_site_category_malware
        } else if (categoryExt == UrlCategoryExt.Counterfeit) {
            StringResources.web_site_category_counterfeit
        } else if (categoryExt == UrlCategoryExt.KPSNBlackList) {
            // KPSNBlackList gets its own label, separate from Phishing, Malware and Counterfeit
            // above.
            StringResources.web_site_category_kpsn
        } else {
            // Any value with no branch above ends here, including a category added later, so each
            // new category needs a branch or every caller that gets it will hit this exception.
            throw IllegalArgumentException("Got unknown category")
        }

        // The label is resolved only after a branch matched, using the configuration of the
        // context given at construction.
        return context.getString(resId)
    }
}
