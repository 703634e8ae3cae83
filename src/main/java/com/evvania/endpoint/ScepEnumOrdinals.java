/*
 * Builds ten lookup tables in one static block, each indexed by an enum ordinal and holding a
 * small case number. They come in five pairs, for protocol, challenge type, subject alternate name
 * type, private key length and private key type; one table of each pair covers the Dto enum and
 * the other the model enum. Within a pair, matching constants get the same number: Scep and SCEP
 * are both 1, Ndes and NDES both 2. A switch written against either side can therefore line up
 * case for case with the other. Constants that are not listed keep 0.
 */
package com.evvania.endpoint;

import com.fenvevel.scep.model.ScepConnection;
import com.fenvevel.scep.model.ScepProfile;
import com.fenvevel.scep.model.SubjectAlternateName;
import com.evvania.libadminkit.settings.scep.ScepConnectionDto;
import com.evvania.libadminkit.settings.scep.ScepProfileDto;
import com.evvania.libadminkit.settings.scep.SubjectAlternateNameDto;

public abstract class ScepEnumOrdinals {
    /**
     * Each of the ten fields is assigned exactly once, at the end of its block in the static
     * initializer. The JVM finishes class initialization before another thread can read these
     * fields, so readers see only fully filled arrays.
     */
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$scep$ScepConnectionDto$ScepProtocol;
    public static final int[] $SwitchMap$com$kes$scep$model$ScepConnection$ScepProtocol;
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$scep$ScepConnectionDto$ChallengeType;
    public static final int[] $SwitchMap$com$kes$scep$model$ScepConnection$ChallengeType;
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$scep$SubjectAlternateNameDto$SubjectAlternateNameType;
    public static final int[] $SwitchMap$com$kes$scep$model$SubjectAlternateName$SubjectAlternateNameType;
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$scep$ScepProfileDto$PrivateKeyLength;
    public static final int[] $SwitchMap$com$kes$scep$model$ScepProfile$PrivateKeyLength;
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$scep$ScepProfileDto$PrivateKeyType;
    public static final int[] $SwitchMap$com$kes$scep$model$ScepProfile$PrivateKeyType;

    static {
        // The array is sized by values().length, so every ordinal is a valid index and every slot
        // starts at 0. The stored value is the case label, not the ordinal: whatever ordinal Ndes
        // has, its slot ends up holding 2.
        int[] dtoProtocols = new int[ScepConnectionDto.ScepProtocol.values().length];
        // Each constant is written inside its own try. A constant missing from the enum at run
        // time raises NoSuchFieldError, which is caught, so only that slot stays 0 and the static
        // initializer does not fail as a whole.
        try {
            dtoProtocols[ScepConnectionDto.ScepProtocol.Scep.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoProtocols[ScepConnectionDto.ScepProtocol.Ndes.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // The array is filled in a local and stored in the final field only afterwards, so the
        // field never points at a half-filled table.
        $SwitchMap$com$kms$libadminkit$settings$scep$ScepConnectionDto$ScepProtocol = dtoProtocols;

        // The model protocol table uses the same numbering as the Dto table: SCEP 1 and NDES 2. A
        // Dto value and its model counterpart therefore resolve to equal case numbers.
        int[] modelProtocols = new int[ScepConnection.ScepProtocol.values().length];
        try {
            modelProtocols[ScepConnection.ScepProtocol.SCEP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelProtocols[ScepConnection.ScepProtocol.NDES.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$kes$scep$model$ScepConnection$ScepProtocol = modelProtocols;

        // Challenge types are numbered None 1, Static 2 and Dynamic 3. The model table below
        // repeats this numbering with NONE, STATIC and DYNAMIC.
        int[] dtoChallengeTypes = new int[ScepConnectionDto.ChallengeType.values().length];
        try {
            dtoChallengeTypes[ScepConnectionDto.ChallengeType.None.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoChallengeTypes[ScepConnectionDto.ChallengeType.Static.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoChallengeTypes[ScepConnectionDto.ChallengeType.Dynamic.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$kms$libadminkit$settings$scep$ScepConnectionDto$ChallengeType = dtoChallengeTypes;

        int[] modelChallengeTypes = new int[ScepConnection.ChallengeType.values().length];
        try {
            modelChallengeTypes[ScepConnection.ChallengeType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelChallengeTypes[ScepConnection.ChallengeType.STATIC.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelChallengeTypes[ScepConnection.ChallengeType.DYNAMIC.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$kes$scep$model$ScepConnection$ChallengeType = modelChallengeTypes;

        // The Dto name-type table assigns 1 to 10 in the order written, with Undefined as 10. The
        // model table below stops at 9 with OTHER and sets no slot to 10, so the two tables agree
        // only on numbers 1 to 9.
        int[] dtoNameTypes = new int[SubjectAlternateNameDto.SubjectAlternateNameType.values().length];
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.EmailAddress.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.X400Address.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.RegisteredId.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.UserPrincipalName.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.DnsName.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.EdiPartyName.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.Url.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.IpAddress.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.Other.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoNameTypes[SubjectAlternateNameDto.SubjectAlternateNameType.Undefined.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$kms$libadminkit$settings$scep$SubjectAlternateNameDto$SubjectAlternateNameType = dtoNameTypes;

        // Model name types follow the Dto numbering one to one, from EMAIL_ADDRESS 1 through OTHER
        // 9; for example, DNS_NAME and DnsName both get 5.
        int[] modelNameTypes = new int[SubjectAlternateName.SubjectAlternateNameType.values().length];
        try {
            modelNameTypes[SubjectAlternateName.SubjectAlternateNameType.EMAIL_ADDRESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelNameTypes[SubjectAlternateName.SubjectAlternateNameType.X400_ADDRESS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelNameTypes[SubjectAlternateName.SubjectAlternateNameType.REGISTERED_ID.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelNameTypes[SubjectAlternateName.SubjectAlternateNameType.USER_PRINCIPAL_NAME.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelNameTypes[SubjectAlternateName.SubjectAlternateNameType.DNS_NAME.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelNameTypes[SubjectAlternateName.SubjectAlternateNameType.EDI_PARTY_NAME.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelNameTypes[SubjectAlternateName.SubjectAlternateNameType.URL.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelNameTypes[SubjectAlternateName.SubjectAlternateNameType.IP_ADDRESS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelNameTypes[SubjectAlternateName.SubjectAlternateNameType.OTHER.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$kes$scep$model$SubjectAlternateName$SubjectAlternateNameType = modelNameTypes;

        // Key lengths are numbered in the order written, Big 1, Small 2 and Medium 3, not by size.
        // The case number therefore gives no ordering of lengths: Medium's 3 is larger than Big's
        // 1.
        int[] dtoKeyLengths = new int[ScepProfileDto.PrivateKeyLength.values().length];
        try {
            dtoKeyLengths[ScepProfileDto.PrivateKeyLength.Big.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoKeyLengths[ScepProfileDto.PrivateKeyLength.Small.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoKeyLengths[ScepProfileDto.PrivateKeyLength.Medium.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$kms$libadminkit$settings$scep$ScepProfileDto$PrivateKeyLength = dtoKeyLengths;

        // The model key-length table mirrors the Dto numbering exactly: BIG 1, SMALL 2, MEDIUM 3.
        int[] modelKeyLengths = new int[ScepProfile.PrivateKeyLength.values().length];
        try {
            modelKeyLengths[ScepProfile.PrivateKeyLength.BIG.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelKeyLengths[ScepProfile.PrivateKeyLength.SMALL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelKeyLengths[ScepProfile.PrivateKeyLength.MEDIUM.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$kes$scep$model$ScepProfile$PrivateKeyLength = modelKeyLengths;

        // Key types are numbered Signing 1, Encryption 2 and SigningAndEncryption 3. The 3 is a
        // separate case number, not 1 and 2 combined as flags, even though 1 | 2 also equals 3.
        int[] dtoKeyTypes = new int[ScepProfileDto.PrivateKeyType.values().length];
        try {
            dtoKeyTypes[ScepProfileDto.PrivateKeyType.Signing.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoKeyTypes[ScepProfileDto.PrivateKeyType.Encryption.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dtoKeyTypes[ScepProfileDto.PrivateKeyType.SigningAndEncryption.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$kms$libadminkit$settings$scep$ScepProfileDto$PrivateKeyType = dtoKeyTypes;

        // The model key-type table mirrors the Dto numbering: SIGNING 1, ENCRYPTION 2,
        // SIGNING_AND_ENCRYPTION 3.
        int[] modelKeyTypes = new int[ScepProfile.PrivateKeyType.values().length];
        try {
            modelKeyTypes[ScepProfile.PrivateKeyType.SIGNING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelKeyTypes[ScepProfile.PrivateKeyType.ENCRYPTION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modelKeyTypes[ScepProfile.PrivateKeyType.SIGNING_AND_ENCRYPTION.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // This is the last of the ten assignments; once it runs, class initialization can complete
        // with every table in place.
        $SwitchMap$com$kes$scep$model$ScepProfile$PrivateKeyType = modelKeyTypes;
    }
}
