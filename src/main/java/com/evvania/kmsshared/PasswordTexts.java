package com.evvania.kmsshared;

import android.content.Context;

import com.dorrarex.view.StringResourceIds;

/** Texts of the lock screen password policy. */
public final class PasswordTexts {
    private PasswordTexts() {
    }

    /**
     * The title of a password that does not meet the policy: the high complexity text when the
     * device administrator requires a complex password, the medium one otherwise, with the minimum
     * length filled in where the text has a place for it.
     */
    public static String getMinLengthText(int minLength, Context context) {
        int resId = DeviceAdminChecker.isComplexPasswordRequired(context)
                ? StringResourceIds.compliance_issue_corporate_password_not_ok_high_complexity_required_title
                : StringResourceIds.compliance_issue_corporate_password_not_ok_medium_complexity_required_title;
        return String.format(context.getString(resId), minLength);
    }
}
