package unnamed;

import android.content.Context;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.evvania.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * The shown names of web site categories, as given in reports of blocked pages. A category
 * without a name of its own is given by its identifier.
 */
public final class WebFilterCategoryNames {
    private static final Map<UrlCategory, Integer> NAMES = new EnumMap<>(UrlCategory.class);

    static {
        NAMES.put(UrlCategory.AdultContent, R.string.web_site_category_adult_content);
        NAMES.put(UrlCategory.IllegalSoft, R.string.web_site_category_illegal_soft);
        NAMES.put(UrlCategory.AlcoholTobaccoNarcotics, R.string.web_site_category_alcohol_tobacco_narcotics);
        NAMES.put(UrlCategory.Violence, R.string.web_site_category_violence);
        NAMES.put(UrlCategory.Profanity, R.string.web_site_category_profanity);
        NAMES.put(UrlCategory.Weapons, R.string.web_site_category_weapons);
        NAMES.put(UrlCategory.Gambling, R.string.web_site_category_gambling);
        NAMES.put(UrlCategory.ChatsForumsAndIM, R.string.web_site_category_chat);
        NAMES.put(UrlCategory.WebMail, R.string.web_site_category_web_mail);
        NAMES.put(UrlCategory.ShopsAndAuctions, R.string.web_site_category_shops);
        NAMES.put(UrlCategory.SocialNet, R.string.web_site_category_social_networks);
        NAMES.put(UrlCategory.Recruitment, R.string.web_site_category_recruitment);
        NAMES.put(UrlCategory.Anonymizers, R.string.web_site_category_http_query_redirection);
        NAMES.put(UrlCategory.Payments, R.string.web_site_category_credit_card_payments);
        NAMES.put(UrlCategory.CasualGames, R.string.web_site_category_casual_games);
        NAMES.put(UrlCategory.PaymentSystems, R.string.web_site_category_payment_systems);
        NAMES.put(UrlCategory.Banks, R.string.web_site_category_banks);
        NAMES.put(UrlCategory.OnlineShopWithOwnPaymentSystem, R.string.web_site_category_online_shop_with_own_payment_system);
        NAMES.put(UrlCategory.Counterfeit, R.string.web_site_category_counterfeit);
        NAMES.put(UrlCategory.SoftwareAudioVideo, R.string.web_site_category_software_audio_video);
        NAMES.put(UrlCategory.GamblingLotteriesSweepstakes, R.string.web_site_category_gambling_lotteries_sweepstakes);
        NAMES.put(UrlCategory.InternetCommunicationMedia, R.string.web_site_category_internet_communication_media);
        NAMES.put(UrlCategory.ElectronicCommerce, R.string.web_site_category_electronic_commerce);
        NAMES.put(UrlCategory.ComputerGames, R.string.web_site_category_computer_games);
        NAMES.put(UrlCategory.ReligionsAndReligiousAssociations, R.string.web_site_category_religions_and_religious_associations);
        NAMES.put(UrlCategory.NewsMedia, R.string.web_site_category_news_media);
        NAMES.put(UrlCategory.Phishing, R.string.web_site_category_phishing);
        NAMES.put(UrlCategory.Malware, R.string.web_site_category_malware);
    }

    private WebFilterCategoryNames() {
    }

    public static String getCategoryName(UrlCategory category, Context context) {
        Integer resId = NAMES.get(category);
        return resId != null ? context.getString(resId) : category.name();
    }
}
