/*
 * Turns text containing <b>…</b> pairs into a SpannableStringBuilder, where text outside the pairs
 * gets RobotoCondensed-Regular and text inside gets Roboto-Medium, all sized by body3_text_size.
 * Typefaces are loaded from the Context's assets on first use and cached per font name, and
 * applyFont passes a cached typeface to ViewFinder for a view.
 */
package com.dorrarex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import app.actions.CallbackHolder;
import app.util.SharedHelpers;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.text.AlarmEventUtils;
import app.strings.StringUtils2;
import views.ViewFinder;

/**
 * Reproduces part of functionality of Html.fromHtml(String, int) on a lower level
 */
public final class BoldTagFormatter {
    /**
     * DOTALL lets a pair span line breaks; group 1 lazily takes text before the first <b>, group 2
     * lazily takes text up to the first </b>, and group 3 takes the rest. Example:
     * "a<b>b</b>c<b>d</b>" gives "a", "b", "c<b>d</b>".
     */
    public static final Pattern boldPattern =
        Pattern.compile("(.*?)<b>(.*?)</b>(.*)", Pattern.DOTALL);
    public static volatile BoldTagFormatter instance;

    public final Context context;
    public final HashMap typefaceCache = new HashMap();

    public BoldTagFormatter(Context context) {
        this.context = context;
    }

    public final void appendStyled(SpannableStringBuilder builder, String text, String fontName, int fontSize) {
        // Text that fails isNotEmpty adds nothing, so empty groups create no spans.
        if (StringUtils2.isNotEmpty(text)) {
            final int start = builder.length();
            builder.append(text);
            final int finish = builder.length();
            builder.setSpan(new FontManager.CustomTypefaceSpan(this.getTypeface(fontName)), start, finish, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(fontSize), start, finish, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    public final Typeface getTypeface(String fontName) {
        // Loads only on a cache miss; a null typeface throws NoSuchElementException naming the
        // path and caches nothing, so the next call retries.
        Typeface typeface = (Typeface) this.typefaceCache.get(fontName);
        if (typeface == null) {
            final String path = AlarmEventUtils.joinStrings("fonts/", fontName.concat(".ttf"));
            final Typeface typeFace = Typeface.createFromAsset(this.context.getAssets(), path);
            if (typeFace == null) {
                throw new NoSuchElementException(SharedHelpers.concatStrings3("Font ", path, " could not be found"));
            }
            this.typefaceCache.put(fontName, typeFace);
            typeface = typeFace;
        }
        return typeface;
    }

    public final void applyFont(View view, String fontName) {
        Typeface typeface = this.getTypeface(fontName);
        ViewFinder.applyWindowInsets(view, new CallbackHolder(typeface, 23));
    }

    public final SpannableStringBuilder format(String text) {
        // getDimension returns pixels for the current display as a float; the cast drops the
        // fraction, and the size is read once per call.
        final int fontSize = (int) this.context.getResources().getDimension(DimenResources.body3_text_size);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Each pass consumes one pair and continues with group 3. Trace "x<b>y</b>z": pass one
        // appends "x" regular and "y" medium and leaves "z"; pass two finds no pair and appends
        // "z" regular. An unpaired "<b>" stays literal.
        while (true) {
            Matcher matcher = boldPattern.matcher(text);
            if (!matcher.find()) {
                this.appendStyled(stringBuilder, text, "RobotoCondensed-Regular", fontSize);
                return stringBuilder;
            }
            appendStyled(stringBuilder, matcher.group(1), "RobotoCondensed-Regular", fontSize);
            appendStyled(stringBuilder, matcher.group(2), "Roboto-Medium", fontSize);
            text = matcher.group(3);
        }
    }
}
