/*
 * Animates a RevealInfo by interpolating its centre and radius separately between start and end
 * values.
 */
package app.reveal;

import android.animation.TypeEvaluator;

import app.util4.AppUtils;

public final class RevealInfoEvaluator implements TypeEvaluator {
    public static final RevealInfoEvaluator INSTANCE = new RevealInfoEvaluator();
    /**
     * Each call overwrites and returns this same shared object, so a caller that keeps a frame
     * must copy it.
     */
    public final RevealInfo result = new RevealInfo();

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        RevealInfo revealInfo = (RevealInfo) obj;
        RevealInfo revealInfo2 = (RevealInfo) obj2;
        // All three fields use the same fraction f, taken from the start and end RevealInfo casts.
        float lerp = AppUtils.lerp(revealInfo.centerX, revealInfo2.centerX, f);
        float lerp2 = AppUtils.lerp(revealInfo.centerY, revealInfo2.centerY, f);
        float lerp3 = AppUtils.lerp(revealInfo.radius, revealInfo2.radius, f);
        RevealInfo revealInfo3 = this.result;
        revealInfo3.centerX = lerp;
        revealInfo3.centerY = lerp2;
        revealInfo3.radius = lerp3;
        return revealInfo3;
    }
}
