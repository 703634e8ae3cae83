package com.norsavia.secureinput.widget;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Global settings of the SecureInputMethod: window behaviour and KeyboardView look.
 */
@PublicAPI
public class SecureInputMethodSettings {
    /**
     * Determines in what way an activity window will change as the input window shows.
     */
    private static WindowSecureInputMode sWindowInputMode =
            WindowSecureInputMode.AdjustPan;
    /**
     * The activity padding value that will be applied to it's bottom in case if the
     * <code>AdjustPan</code> window input mode is set. String in <code>EditText</code>
     * must be visible to user, otherwise must be panned and this field indicates how
     * much panning is appropriate.
     */
    private static int sAdjustPanPadding = 5;

    /**
     * All settings are static and shared by every activity. Values read when a window is built
     * apply only to windows created afterwards.
     */
    private static boolean sShuffleKeys;
    private static int sKeyboardViewBgColor = Color.BLACK;
    /**
     * The resource ID of the background to be used on keyboard keys.
     */
    private static int sKeyBackgroundId = -1;
    private static int sKeyTextSize = 35;
    private static int sKeyTextColor = Color.WHITE;
    private static int sLabelSize = 25;
    private static int sSecondarySymbolSize = 20;
    private static int sSecondarySymbolColor = Color.WHITE;
    private static int sSecondarySymbolPaddingX = 5;
    private static int sSecondarySymbolPaddingY = 5;
    private static SecondarySymbolEnteringMethod sSecondarySymbolEnteringMethod =
            SecondarySymbolEnteringMethod.LongPress;
    private static int sSecondarySymbolIntervalMs = 800;
    private static SecondarySymbolPosition sSecondarySymbolPosition =
            SecondarySymbolPosition.TopRight;
    /**
     * SecureInputMethod.prepareFor forces this to 0 on API levels below 11.
     */
    private static int sKeyboardViewPaddingLeft = 3;
    private static int sKeyboardViewPaddingRight = 3;
    private static int sKeyboardViewPaddingTop = 10;
    private static int sKeyboardViewPaddingBottom = 10;
    /**
     * Used only by the default key background, when no key background resource is set. The default
     * style draws just the outline.
     */
    private static int sDefaultKeyBgCornerRadius = 10;
    /**
     * ARGB color; the 0xFF alpha makes it fully opaque.
     */
    private static int sDefaultKeyBgColor = 0xFF037662;
    private static Paint.Style sDefaultKeyBgPaintStyle = Paint.Style.STROKE;

    /**
     * Read in prepareFor; the duration and the vibrator are fetched only when this is true.
     */
    private static boolean sVibrationEnabled = true;
    private static int sVibrationDuration = 50;

    /**
     * This field contains all dynamically added layouts. Removed layouts are removed from this field.
     */
    private static final List<KeyboardLayout> sLayouts = new ArrayList<KeyboardLayout>();

    /**
     * Adds a new layout to keyboards layouts list if the layout wasn't added earlier.
     * If the KeyboardLayout instance is equal to some other instance in the list, it
     * won't be added.
     *
     * @param layout {@link KeyboardLayout} instance to add. If the layout exists, it won't be added.
     */
    public static void addKeyboardLayout(final KeyboardLayout layout) throws SdkLicenseViolationException {
        // contains uses KeyboardLayout.equals, so a new instance with an already added pair of IDs
        // is rejected. The order of adding sets the mode-change cycle and the first layout shown.
        if (!sLayouts.contains(layout)) {
            sLayouts.add(layout);
        }
    }

    /**
     * Removes all keyboard layouts from the keyboards layouts list.
     */
    public static void clearKeyboardLayout() {
        // With the list empty, the next prepareFor for a new activity throws
        // IllegalStateException.
        sLayouts.clear();
    }

    static int getAdjustPanPadding() {
        return sAdjustPanPadding;
    }

    /**
     * Returns the key background: the drawable of {@link #sKeyBackgroundId} if set,
     * otherwise a default rounded rectangle.
     */
    static Drawable getKeyBackgroundId(Resources resources) {
        Drawable result;
        // -1 is the unset marker, so a resource ID of -1 cannot be used as a background.
        if (sKeyBackgroundId != -1) {
            result = resources.getDrawable(sKeyBackgroundId);
        } else {
            final float outerR = sDefaultKeyBgCornerRadius;
            // Eight values: an x and a y radius for each of the four corners.
            float[] outerRadii = new float[]{outerR, outerR, outerR, outerR, outerR, outerR, outerR, outerR};
            // The inset is null, so the shape has no inner hole and the inner radii have no
            // effect.
            RoundRectShape rr = new RoundRectShape(outerRadii, null, outerRadii);
            // A new drawable is built on every call, so no two keys get the same default instance.
            ShapeDrawable defaultDrawable = new ShapeDrawable(rr);
            defaultDrawable.getPaint().setColor(sDefaultKeyBgColor);
            defaultDrawable.getPaint().setStyle(sDefaultKeyBgPaintStyle);
            result = defaultDrawable;
        }

        return result;
    }

    /**
     * <code>TextColor</code> getter.
     *
     * @return {@link #sKeyTextColor}.
     */
    static int getKeyTextColor() {
        return sKeyTextColor;
    }

    /**
     * The getter.
     *
     * @return {@link #sKeyTextSize}.
     */
    static int getKeyTextSize() {
        return sKeyTextSize;
    }

    /**
     * The getter.
     *
     * @return {@link #sKeyboardViewBgColor}.
     */
    public static int getKeyboardViewBgColor() {
        return sKeyboardViewBgColor;
    }

    /**
     * The getter.
     *
     * @return {@link #sKeyboardViewPaddingBottom}.
     */
    static int getKeyboardViewPaddingBottom() {
        return sKeyboardViewPaddingBottom;
    }

    /**
     * The getter.
     *
     * @return {@link #sKeyboardViewPaddingLeft}.
     */
    static int getKeyboardViewPaddingLeft() {
        return sKeyboardViewPaddingLeft;
    }

    /**
     * The getter.
     *
     * @return {@link #sKeyboardViewPaddingRight}.
     */
    static int getKeyboardViewPaddingRight() {
        return sKeyboardViewPaddingRight;
    }

    /**
     * The getter.
     *
     * @return {@link #sKeyboardViewPaddingTop}.
     */
    static int getKeyboardViewPaddingTop() {
        return sKeyboardViewPaddingTop;
    }

    /**
     * The getter.
     *
     * @return {@link #sLabelSize}.
     */
    static int getLabelSize() {
        return sLabelSize;
    }

    /*
     * Returns all layouts added via addKeyboardLayout() method.
     */
    static List<KeyboardLayout> getLayoutList() {
        // Returns the live list, not a copy; prepareKeyboards iterates it directly.
        return sLayouts;
    }

    static int getSecondarySymbolColor() {
        return sSecondarySymbolColor;
    }

    static SecondarySymbolEnteringMethod getSecondarySymbolEnteringMethod() {
        return sSecondarySymbolEnteringMethod;
    }

    static int getSecondarySymbolIntervalMs() {
        return sSecondarySymbolIntervalMs;
    }

    static int getSecondarySymbolPaddingX() {
        return sSecondarySymbolPaddingX;
    }

    static int getSecondarySymbolPaddingY() {
        return sSecondarySymbolPaddingY;
    }

    static SecondarySymbolPosition getSecondarySymbolPosition() {
        return sSecondarySymbolPosition;
    }

    static int getSecondarySymbolSize() {
        return sSecondarySymbolSize;
    }

    static int getVibrationDuration() {
        return sVibrationDuration;
    }

    static boolean getVibrationEnabled() {
        return sVibrationEnabled;
    }

    /**
     * The getter.
     *
     * @return {@link #sWindowInputMode}.
     */
    static WindowSecureInputMode getWindowSecureInputMode() {
        return sWindowInputMode;
    }

    /**
     * The getter.
     *
     * @return {@link #sShuffleKeys}.
     */
    public static boolean isShuffleKeysEnabled() {
        return sShuffleKeys;
    }

    /**
     * Removes a keyboard layout (if any) from the keyboards list.
     *
     * @param layout a layout expected to be removed. If there is no such layout
     *               in the keyboards list, call does nothing.
     */
    public static void removeKeyboardLayout(final KeyboardLayout layout) {
        // Uses equals, so any instance with the same two IDs removes the stored one.
        sLayouts.remove(layout);
    }

    /**
     * The setter.
     *
     * @param adjustPaddingDp {@link #sAdjustPanPadding}.
     */
    public static void setAdjustPanPadding(int adjustPaddingDp) {
        SecureInputMethodSettings.sAdjustPanPadding = adjustPaddingDp;
    }

    /**
     * The setter.
     *
     * @param keyBgId {@link #sKeyBackgroundId}.
     */
    public static void setKeyBackgroundId(final int keyBgId) {
        sKeyBackgroundId = keyBgId;
    }

    /**
     * The setter.
     * @param textColor sets color of the keys' font.
     */
    public static void setKeyTextColor(final int textColor) {
        SecureInputMethodSettings.sKeyTextColor = textColor;
    }

    /**
     * The setter.
     *
     * @param keyTextSize {@link #sKeyTextSize}.
     */
    public static void setKeyTextSize(final int keyTextSize) {
        SecureInputMethodSettings.sKeyTextSize = keyTextSize;
    }

    /**
     * The setter.
     *
     * @param bgColor {@link #sKeyboardViewBgColor}.
     */
    public static void setKeyboardViewBgColor(final int bgColor) {
        SecureInputMethodSettings.sKeyboardViewBgColor = bgColor;
    }

    /**
     * Package-private; SecureInputMethod calls it on old API levels.
     */
    static void setKeyboardViewPaddingLeft(final int padding) {
        SecureInputMethodSettings.sKeyboardViewPaddingLeft = padding;
    }

    public static void setLabelSize(final int labelSize) {
        SecureInputMethodSettings.sLabelSize = labelSize;
    }

    public static void setSecondarySymbolColor(final int color) {
        SecureInputMethodSettings.sSecondarySymbolColor = color;
    }

    public static void setSecondarySymbolEnteringMethod(final SecondarySymbolEnteringMethod enteringMethod) {
        SecureInputMethodSettings.sSecondarySymbolEnteringMethod = enteringMethod;
    }

    public static void setSecondarySymbolIntervalMs(final int longPressIntervalMs) {
        SecureInputMethodSettings.sSecondarySymbolIntervalMs = longPressIntervalMs;
    }

    public static void setSecondarySymbolPaddings(final int paddingX, final int paddingY) {
        SecureInputMethodSettings.sSecondarySymbolPaddingX = paddingX;
        SecureInputMethodSettings.sSecondarySymbolPaddingY = paddingY;
    }

    public static void setSecondarySymbolPosition(final SecondarySymbolPosition position) {
        SecureInputMethodSettings.sSecondarySymbolPosition = position;
    }

    public static void setSecondarySymbolSize(final int symbolSize) {
        SecureInputMethodSettings.sSecondarySymbolSize = symbolSize;
    }

    /**
     * Specifies whether the keys on keyboards should be shuffled or not.
     *
     * @param shuffleKeys true if you want keys to be shuffled.
     */
    public static void setShuffleKeys(final boolean shuffleKeys) {
        SecureInputMethodSettings.sShuffleKeys = shuffleKeys;
    }

    /**
     * Sets for how long the vibrator should be enabled during keyboard feedback.
     *
     * @param vibrationDurationMs a positive integer that sets the duration of the vibration
     *                            for vibrator in milliseconds. Ignored when {@link #setVibrationEnabled(boolean)}
     *                            is set to false.
     */
    public static void setVibrationDuration(final int vibrationDurationMs) {
        SecureInputMethodSettings.sVibrationDuration = vibrationDurationMs;
    }

    /**
     * Controls whether the feedback should include the vibration reaction while keys are pressed.
     *
     * @param vibrationEnabled true if you want to enable the vibrator of the device.
     */
    public static void setVibrationEnabled(final boolean vibrationEnabled) {
        SecureInputMethodSettings.sVibrationEnabled = vibrationEnabled;
    }

    /**
     * The setter.
     *
     * @param mode new secure input window mode.
     */
    public static void setWindowSecureInputMode(final WindowSecureInputMode mode) {
        // AdjustPan takes effect only on API 11 and above; on older levels prepareFor replaces it
        // with AdjustResize in these settings.
        SecureInputMethodSettings.sWindowInputMode = mode;
    }

    /**
     * An enumerations of possible position of the secondary symbol in
     * the view of a primary key on the keyboard.
     */
    public enum SecondarySymbolPosition {
        TopLeft,
        TopRight,
        BottomRight,
        BottomLeft
    }

    public enum SecondarySymbolEnteringMethod {
        DoubleTap,
        LongPress,
        DoubleTapOrLongPress
    }
}
