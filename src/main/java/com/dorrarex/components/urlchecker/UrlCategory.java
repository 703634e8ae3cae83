/*
 * Maps URL categories to bit positions in a 64-bit mask. Each constant stores a power, and getMask
 * shifts 1L left by it. The two static methods scan every constant in declaration order and keep
 * those whose bit is set in the given mask, one returning an array and one a list.
 */
package com.dorrarex.components.urlchecker;

import java.util.ArrayList;
import java.util.List;

public enum UrlCategory {
    AdultContent(0), IllegalSoft(1),
    AlcoholTobaccoNarcotics(2),     Violence(3),
    Profanity(4),	                Weapons(5),
    Gambling(6),	                ChatsForumsAndIM(7), 	
    WebMail(8),	                    ShopsAndAuctions(9),
    SocialNet(10),					Recruitment(11),
    Anonymizers(12),				Payments(13),
    CasualGames(14),                PaymentSystems(15),
    /**
     * Powers skip 17, 18, 22 to 25 and 28 to 32, so those bits in a mask match no constant and are
     * ignored.
     */
    Banks(16),                      OnlineShopWithOwnPaymentSystem(19),
    Counterfeit(20),                SoftwareAudioVideo(21)		,

    GamblingLotteriesSweepstakes(26),

    InternetCommunicationMedia(27),
    ElectronicCommerce(33),
    ComputerGames(34),
    ReligionsAndReligiousAssociations(35),
    NewsMedia(36),
    PornoAndErotic(37),
    Nudism(38),
    Lingerie(39),
    SexEducation(40),
    Dating18plus(41),
    LGBT(42),
    SexShops(43),
    Narcotics(44),
    Alcohol(45),
    Tobacco(46),
    CultureAndSociety(47),
    GovernmentPoliticsLaws(48),
    HomeAndFamily(49),
    Military(50),
    RestaurantsCafeFood(51),
    AstrologyAndEsoterica(52),
    Torrents(53),
    FileSharing(54),
    AudioAndVideo(55),
    InformationTechnologies(56),
    SearchEnginesAndServices(57),
    HostingAndDomains(58),
    Ads(59),
    BankSites(60),
    RentRealEstateServices(61),
    Phishing(62),
    /**
     * 63 is the highest shift a long allows. Malware's mask is 1L << 63, the sign bit, so that
     * mask is negative.
     */
    Malware(63);

    private final int mPower;
    public long getMask(){
        // Worked example: Weapons has power 5 and mask 32, and Gambling has power 6 and mask 64,
        // so a mask for both is 96.
        return 1L << mPower;
    }

    UrlCategory(int power){
        mPower = power;
    }

    public int getPower(){
        return mPower;
    }

    /**
     * Mask 96 gives [Weapons, Gambling], and mask 0 gives an empty array, not null. A change to
     * this scan must be mirrored in getCategoriesByMask, which repeats it.
     */
    public static UrlCategory[] getCategoriesArrayByMask(long mask){
        UrlCategory[] allCategories = UrlCategory.values();
        ArrayList<UrlCategory> categories = new ArrayList<UrlCategory>();
        for (UrlCategory category : allCategories){
            if ((category.getMask() & mask) != 0){
                categories.add(category);
            }
        }

        return categories.toArray(new UrlCategory[categories.size()]);
    }

    /**
     * Returns the ArrayList it built, so callers may change it without affecting anything else.
     */
    public static List<UrlCategory> getCategoriesByMask(long mask){
        UrlCategory[] allCategories = UrlCategory.values();
        List<UrlCategory> categories = new ArrayList<UrlCategory>();
        for (UrlCategory category : allCategories){
            if ((category.getMask() & mask) != 0){
                categories.add(category);
            }
        }

        return categories;
    }
}
