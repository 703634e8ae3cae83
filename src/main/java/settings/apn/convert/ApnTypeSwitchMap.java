/*
 * Maps each ApnType ordinal to a case number for switches: Internet 1, Mms 2, InternetAndMms 3,
 * others 0. Each store catches NoSuchFieldError, so a missing constant just leaves its slot 0.
 */
package settings.apn.convert;

import com.evvania.libadminkit.settings.apn.ApnType;

public abstract class ApnTypeSwitchMap {
    public static final int[] $SwitchMap$com$kms$libadminkit$settings$apn$ApnType = new int[ApnType.values().length];

    static {
        try {
            $SwitchMap$com$kms$libadminkit$settings$apn$ApnType[ApnType.Internet.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$apn$ApnType[ApnType.Mms.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$settings$apn$ApnType[ApnType.InternetAndMms.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
