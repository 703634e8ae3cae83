/*
 * Lists extended URL categories, each with a short code string and a numeric id, and maps ids back
 * to constants. Ids do not follow declaration order and have gaps. Lookup therefore goes through
 * the hand-written table sCategoriesById, where position id - 1 holds the constant with that id
 * and reserved ids hold null. getCategoryById checks the id against the table's 145 slots before
 * indexing, and getId gives the id in the other direction.
 */
package com.dorrarex.components.urlchecker;

/**
 * Ordinal order differs from id order, so store or send getId(), not ordinal(). Reordering
 * constants changes ordinals but leaves ids and the table as they are. These ids are a different
 * numbering from UrlCategory's powers: AdultContent is power 0 there and id 1 here, Malware 63
 * there and 64 here.
 */
public enum UrlCategoryExt {
    /**
     * Codes A0 to A8. Ids within a group are not contiguous: A0 is 1, A1 to A7 are 38 to 44, and
     * A8 is 91. A new member therefore needs its own table slot at id - 1, not a position next to
     * its group.
     */
    AdultContent("A0", 1),
    PornoAndErotic("A1", 38),
    Nudism("A2", 39),
    Lingerie("A3", 40),
    SexEducation("A4", 41),
    Dating18Plus("A5", 42),
    LGBT("A6", 43),
    SexShops("A7", 44),
    /**
     * Id 91 sits at table index 90, between Anorexia (90) and KidsInternet (92), far from the rest
     * of the A codes.
     */
    Abortion("A8", 91),

    /**
     * Codes D0 to D3: D0 has id 3, and D1 to D3 run 45 to 47.
     */
    AlcoholTobaccoNarcotics("D0", 3),
    Narcotics("D1", 45),
    Alcohol("D2", 46),
    Tobacco("D3", 47),

    /**
     * The C group's ids are out of order: 48, 36, 49, 50, 37, 51, 6, 12, 52, 53. For example, C1
     * has id 36, so getCategoryById(36) reads index 35.
     */
    CultureAndSociety("C0", 48),
    ReligionsReligiousAssociations("C1", 36),
    GovernmentPoliticsLaws("C2", 49),
    HomeAndFamily("C3", 50),
    NewsMedia("C4", 37),
    Military("C5", 51),
    Weapons("C6", 6),
    Recruitment("C7", 12),
    RestaurantsCafeFood("C8", 52),
    AstrologyAndEsoterica("C9", 53),

    /**
     * Codes S0 to S3: S0 is 22, and S1 to S3 run 54 to 56.
     */
    SoftwareAudioVideo("S0", 22),
    Torrents("S1", 54),
    FileSharing("S2", 55),
    AudioAndVideo("S3", 56),

    /**
     * Codes I0 to I4 have ids 57, 13, 58, 59 and 60.
     */
    InformationTechnologies("I0", 57),
    Anonymizers("I1", 13),
    SearchEnginesAndServices("I2", 58),
    HostingAndDomains("I3", 59),
    Ads("I4", 60),

    /**
     * Codes E0 to E3 have ids 34, 10, 61 and 14.
     */
    ElectronicCommerce("E0", 34),
    ShopsAndAuctions("E1", 10),
    BankSites("E2", 61),
    Payments("E3", 14),

    /**
     * Declared F0, F2, F1, F3, F4. Profanity's ordinal is below Violence's, while its id, 5, is
     * above Violence's 4, a case where ordinal and id order disagree.
     */
    HateAndDiscrimination("F0", 87),
    Profanity("F2", 5),
    Violence("F1", 4),
    ExtremismRacism("F3", 88),
    SelfDamage("F4", 65),

    /**
     * Codes M0 to M5 have ids 28, 9, 11, 8, 66 and 67.
     */
    InternetCommunicationMedia("M0", 28),
    WebBasedEMail("M1", 9),
    SocialNets("M2", 11),
    ChatsForumsAndIM("M3", 8),
    Blogs("M4", 66),
    DatingSites("M5", 67),

    /**
     * Codes K0 to K3 have the contiguous ids 68 to 71.
     */
    Education("K0", 68),
    SchoolsUniversities("K1", 69),
    BooksAndWriting("K2", 70),
    EducationPortalsKnowledgeBases("K3", 71),

    /**
     * Codes H0 to H7: H0 is 72, H1 Games is 35 (the table row is annotated ComputerGames), and H2
     * to H7 run 73 to 78.
     */
    HobbyAndEntertainment("H0", 72),
    Games("H1", 35),
    FishingHunting("H2", 73),
    TravelTrips("H3", 74),
    TVAndRadio("H4", 75),
    PetsAnimals("H5", 76),
    Humor("H6", 77),
    Music("H7", 78),

    /**
     * Codes B0 to B4 have the contiguous ids 79 to 83.
     */
    HealthAndBeauty("B0", 79),
    SportAndSportGames("B1", 80),
    Health("B2", 81),
    FashionStyle("B3", 82),
    MedicalPharmacy("B4", 83),

    /**
     * Codes G0 to G3: G0 Gambling is 27, and G1 to G3 run 84 to 86.
     */
    Gambling("G0", 27),
    Lotteries("G1", 84),
    CasinoCardGames("G2", 85),
    Betting("G3", 86),

    /**
     * Codes X0 to X3 have ids 89, 90, 92 and 62.
     */
    Miscellaneous("X0", 89),
    Anorexia("X1", 90),
    KidsInternet("X2", 92),
    RentRealEstateServices("X3", 62),

    /**
     * From here to the end, every constant's short code is the literal "Unknown", so the short
     * code cannot tell these constants apart; only the id does.
     */
    IllegalSoftware("Unknown", 2),
    CasualGames("Unknown", 15),
    /**
     * Gambling2 holds id 7 and Gambling holds 27, so getCategoryById(7) returns Gambling2, not
     * Gambling.
     */
    Gambling2("Unknown", 7),
    Phishing("Unknown", 63),
    Malware("Unknown", 64),
    PaymentSystems("Unknown", 16),
    OnlineShopWithOwnPaymentSystem("Unknown", 20),
    Counterfeit("Unknown", 21),
    Banks("Unknown", 17),

    /**
     * Hex ids are ordinary ints. 0x71 is 113 and sits at table index 112; 0x8b is 139 and sits at
     * index 138.
     */
    UFOAdware("Unknown", 0x71),
    UFOOther("Unknown", 0x72),
    DomainMayContainPhishingPaths("Unknown", 0x8b),
    DomainMayContainMalwarePaths("Unknown", 0x8c),

    /**
     * These ids fill the gaps left by the lettered groups. With them, ids 1 to 32 each have a
     * constant, and 33 is the first null slot.
     */
    Discrimination("Unknown", 18),
    Discontent("Unknown", 19),
    FinanceEconomics("Unknown", 23),
    Business("Unknown", 24),
    ComputersElectronics("Unknown", 25),
    InformationSecurity("Unknown", 26),
    SpamSites("Unknown", 29),
    Transportation("Unknown", 30),
    Arts("Unknown", 31),
    CryptoCurAndMining("Unknown", 32),
    /**
     * Id 93 is the last before the reserved run 94 to 100.
     */
    InternetServices("Unknown", 93),

    /**
     * 0x65 and 0x66 are 101 and 102, the first ids after that reserved run. 0x70 to 0x75 are 112
     * to 117.
     */
    AptDomain("Unknown", 0x65),
    AptSinkhole("Unknown", 0x66),
    SCCAdditionalContent("Unknown", 0x70),
    UFOMaliciousIP("Unknown", 0x73), 
    SCCAdditionalContentUBI("Unknown", 0x74),
    FOHasAVDetect("Unknown", 0x75),
  
    /**
     * 0x7a to 0x7c are 122 to 124, with 118 to 121 left null before them.
     */
    Tor("Unknown", 0x7a),
    DynDNS("Unknown", 0x7b),
    RATNode("Unknown", 0x7c),

    /**
     * 0x82 is 130, alone between the reserved runs 125 to 129 and 131 to 135.
     */
    WarGaming("Unknown", 0x82),

    /**
     * 0x88 to 0x8a are 136 to 138, and 0x8d is 141. Ids 139 and 140 belong to the two
     * DomainMayContain constants declared above.
     */
    YellowWMUF("Unknown", 0x88),
    KPSNWhiteList("Unknown", 0x89),
    KPSNBlackList("Unknown", 0x8a),
    KPSNDecodeSSL("Unknown", 0x8d),

    /**
     * 0x91 is 145, the table's last slot. A higher id needs the table extended and the bound in
     * getCategoryById raised to match.
     */
    CryptoFraud("Unknown", 0x91);

    private final String mShortCode;
    /**
     * The key into sCategoriesById: the constant with id n sits at index n - 1.
     */
    private final int mId;

    UrlCategoryExt(String shortCode, int id) {
        mShortCode = shortCode;
        mId = id;
    }

    // indexed by id - 1; null marks ids without a category
    public static final UrlCategoryExt[] sCategoriesById =
    {
            AdultContent,                          // 1
            IllegalSoftware,                       // 2
            AlcoholTobaccoNarcotics,               // 3
            Violence,                              // 4
            Profanity,                             // 5
            Weapons,                               // 6
            Gambling2,                             // 7
            ChatsForumsAndIM,                      // 8
            WebBasedEMail,                         // 9
            ShopsAndAuctions,                      // 10
            SocialNets,                            // 11
            Recruitment,                           // 12
            Anonymizers,                           // 13
            Payments,                              // 14
            CasualGames,                           // 15
            PaymentSystems,                        // 16
            Banks,                                 // 17
            Discrimination,                        // 18
            Discontent,                            // 19
            OnlineShopWithOwnPaymentSystem,        // 20
            Counterfeit,                           // 21
            SoftwareAudioVideo,                    // 22
            FinanceEconomics,                      // 23
            Business,                              // 24
            ComputersElectronics,                  // 25
            InformationSecurity,                   // 26

            Gambling,                              // 27
            InternetCommunicationMedia,            // 28
            SpamSites,                             // 29
            Transportation,                        // 30
            Arts,                                  // 31
            CryptoCurAndMining,                    // 32
            null,                                  // 33 - reserved
            ElectronicCommerce,                    // 34
            Games,                                 // 35 ComputerGames
            ReligionsReligiousAssociations,        // 36
            NewsMedia,                             // 37
            PornoAndErotic,                        // 38
            Nudism,                                // 39
            Lingerie,                              // 40
            SexEducation,                          // 41
            Dating18Plus,                          // 42
            LGBT,                                  // 43
            SexShops,                              // 44
            Narcotics,                             // 45
            Alcohol,                               // 46
            Tobacco,                               // 47
            CultureAndSociety,                     // 48
            GovernmentPoliticsLaws,                // 49
            HomeAndFamily,                         // 50
            Military,                              // 51
            RestaurantsCafeFood,                   // 52
            AstrologyAndEsoterica,                 // 53
            Torrents,                              // 54
            FileSharing,                           // 55
            AudioAndVideo,                         // 56
            InformationTechnologies,               // 57
            SearchEnginesAndServices,              // 58
            HostingAndDomains,                     // 59
            Ads,                                   // 60
            BankSites,                             // 61
            RentRealEstateServices,                // 62
            Phishing,                              // 63
            Malware,                               // 64
            SelfDamage,                            // 65
            Blogs,                                 // 66
            DatingSites,                           // 67
            Education,                             // 68
            SchoolsUniversities,                   // 69
            BooksAndWriting,                       // 70
            EducationPortalsKnowledgeBases,        // 71
            HobbyAndEntertainment,                 // 72
            FishingHunting,                        // 73
            TravelTrips,                           // 74
            TVAndRadio,                            // 75
            PetsAnimals,                           // 76
            Humor,                                 // 77
            Music,                                 // 78
            HealthAndBeauty,                       // 79
            SportAndSportGames,                    // 80
            Health,                                // 81
            FashionStyle,                          // 82
            MedicalPharmacy,                       // 83
            Lotteries,                             // 84
            CasinoCardGames,                       // 85
            Betting,                               // 86
            HateAndDiscrimination,                 // 87
            ExtremismRacism,                       // 88
            Miscellaneous,                         // 89
            Anorexia,                              // 90
            Abortion,                              // 91
            KidsInternet,                          // 92
            InternetServices,                      // 93

            null,             // 94       reserved
            null,             // 95       reserved
            null,             // 96       reserved
            null,             // 97       reserved
            null,             // 98       reserved

            null,             // 99       reserved
            null,             // 100      reserved

            AptDomain,                             // 101
            AptSinkhole,                           // 102

            null,             // 103      reserved
            null,             // 104      reserved
            null,             // 105      reserved
            null,             // 106      reserved
            null,             // 107      reserved
            null,             // 108      reserved
            null,             // 109      reserved
            null,             // 110      reserved
            null,             // 111      reserved

            SCCAdditionalContent,                  // 112
            UFOAdware,                             // 113
            UFOOther,                              // 114
            UFOMaliciousIP,                        // 115
            SCCAdditionalContentUBI,               // 116
            FOHasAVDetect,                         // 117

            null,             // 118      reserved
            null,             // 119      reserved
            null,             // 120      reserved
            null,             // 121      reserved

            Tor,                                   // 122
            DynDNS,                                // 123
            RATNode,                               // 124

            null,             // 125      reserved
            null,             // 126      reserved
            null,             // 127      reserved
            null,             // 128      reserved
            null,             // 129      reserved

            WarGaming,                             // 130

            null,             // 131      reserved
            null,             // 132      reserved
            null,             // 133      reserved
            null,             // 134      reserved
            null,             // 135      reserved

            YellowWMUF,                            // 136

            KPSNWhiteList,                         // 137
            KPSNBlackList,                         // 138
            DomainMayContainPhishingPaths,         // 139
            DomainMayContainMalwarePaths,          // 140
            KPSNDecodeSSL,                         // 141
            
            null,                                  // 142 reserved
            null,                                  // 143 reserved
            null,                                  // 144 reserved
            
            CryptoFraud,                           // 145
    };

    /**
     * Worked example: id 1 reads index 0 and gives AdultContent, and 145 reads index 144 and gives
     * CryptoFraud. Ids 33 and 94 hit null slots. Ids 0, negatives and 146 fail the range check and
     * also give null, so a null result does not say whether the id was reserved or out of range.
     */
    public static UrlCategoryExt getCategoryById(int id) {
        // 145 must equal the table's length. If the table grows without this bound, the new ids
        // return null; if the bound exceeds the length, indexing throws
        // ArrayIndexOutOfBoundsException.
        if (id > 0 && id <= 145) {
            return sCategoriesById[id - 1];
        }
        return null;
    }

    /**
     * For each constant c, getCategoryById(c.getId()) returns c, since every constant appears in
     * the table at index id - 1.
     */
    public int getId() {
        return mId;
    }
}
