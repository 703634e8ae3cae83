package com.dorrarex.components.urlfilter;

import android.text.TextUtils;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A plain block page naming the URL and the categories it was blocked for.
 */
public final class DefaultUrlFilterHandler implements UrlFilterHandler {
    @Override
    public InputStream getBlockPageData(String url, UrlInfo urlInfo) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Access denied</title></head><body>")
                .append("<h1>Access denied</h1><p>").append(TextUtils.htmlEncode(url != null ? url : "")).append("</p>");
        if (urlInfo != null && urlInfo.mCategories != 0) {
            page.append("<p>");
            for (UrlCategory category : UrlCategory.getCategoriesArrayByMask(urlInfo.mCategories)) {
                page.append(category.name()).append(' ');
            }
            page.append("</p>");
        }
        page.append("</body></html>");
        return new ByteArrayInputStream(page.toString().getBytes(StandardCharsets.UTF_8));
    }
}
