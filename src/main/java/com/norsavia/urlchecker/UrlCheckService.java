package com.norsavia.urlchecker;

import android.content.Context;

import com.dorrarex.components.financialcategorizer.FinanceCategory;
import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.ksn.locator.ServiceLocator;

import java.net.URL;

@PublicAPI
public final class UrlCheckService {

    @NotObfuscated
    private final UrlChecker mUrlChecker;
    @NotObfuscated
    private FinancialCategorizer mFinancialCategorizer;

    /**
     * Creates the url check service.
     * @param context Application context
     * @throws SdkLicenseViolationException if the license does not allow it
     */
    public UrlCheckService(Context context) throws SdkLicenseViolationException {
        // The statistics manager is a process-wide singleton, so this context is used only if the
        // manager does not exist yet.
        mUrlChecker = new UrlChecker(UrlDetectStatisticManager.getInstance(context), ServiceLocator.getInstance().getNativePointer());
    }

    /**
     * Checks an Url for phishing/infected
     * @param url checkable URL
     * @return information about Url
     */
    public UrlInfo checkUrl(String url) {
        // Both overloads report the check as coming from WebClient.
        return mUrlChecker.checkUrl(url, UrlCheckerClientEnum.WebClient);
    }

    /**
     * Checks an Url for phishing/infected
     * @param url checkable URL
     * @return information about Url
     */
    public UrlInfo checkUrl(URL url) {
        // A null URL throws NullPointerException here, before the checker is reached.
        return mUrlChecker.checkUrl(url.toString(), UrlCheckerClientEnum.WebClient);
    }

    /**
     * Bank category check; always reports an unknown category.
     *
     * @param url checkable URL
     *
     * @return {@link FinanceCategory#Unknown}
     */
    public FinanceCategory checkBankUrl(String url){
        //this is empty method in SDK API
        return FinanceCategory.Unknown;
    }

    /**
     * Bank category check; always reports an unknown category.
     *
     * @param url checkable URL
     *
     * @return {@link FinanceCategory#Unknown}
     */
    public FinanceCategory checkBankUrl(URL url){
        //this is empty method in SDK API
        return FinanceCategory.Unknown;
    }
}
