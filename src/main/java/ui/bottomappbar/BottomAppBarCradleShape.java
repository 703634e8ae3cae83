/*
 * Draws the top edge of a bottom app bar with a cutout for the floating action button. applyScroll
 * extends a ShapePath to x = length. With no FAB, or a cutout that would not dip below the edge,
 * it draws a straight line. Otherwise it draws a line, a fillet arc, the cradle (one circular arc
 * or two rounded-corner arcs), a second fillet and a closing line. scroll scales the fillet margin
 * and the corner radius.
 */
package ui.bottomappbar;

import app.issue.IssueCardHelper;
import com.google.android.material.shape.ShapePath;
import app.text.AlarmEventUtils;

public final class BottomAppBarCradleShape extends IssueCardHelper implements Cloneable {

    public float cradleDepth;
    public float fabDiameter;
    public float cradleVerticalOffset;
    public float fabMargin;
    public float horizontalOffset;
    public float roundedCornerRadius;

    @Override
    public final void applyScroll(float length, float center, float scroll, ShapePath builder) {
        float diameter = fabDiameter;
        float angleOffset;
        int i;
        float leftCircleLeftX;
        // A zero FAB diameter means there is no cutout, so the edge is one line to length.
        if (diameter == 0.0f) {
            builder.lineTo(length, 0.0f);
            return;
        }
        // The cradle radius is the FAB radius plus cradleDepth. For example, diameter 56 and depth
        // 4 give (8 + 56) / 2 = 32.
        float cradleRadius = ((cradleDepth * 2.0f) + diameter) / 2.0f;
        float revealR = scroll * fabMargin;
        float cradleCenterX = center + horizontalOffset;
        float verticalOffset = AlarmEventUtils.scaleOffset(1.0f, scroll, cradleRadius, cradleVerticalOffset * scroll);
        // Once the vertical offset reaches the cradle radius, the circle no longer cuts below the
        // edge, so a flat line is drawn.
        if ((verticalOffset / cradleRadius) >= 1.0f) {
            builder.lineTo(length, 0.0f);
            return;
        }
        float scaledRoundedCornerRadius = roundedCornerRadius * scroll;
        // i becomes 1 (plain circular cradle) when no corner radius is set (-1) or the radius is
        // within 0.05 of half the diameter. For example, diameter 56 with radius 28 gives |56 -
        // 56| < 0.1.
        if (roundedCornerRadius == -1.0f || Math.abs((roundedCornerRadius * 2.0f) - diameter) < 0.1f) {
            i = 1;
        } else {
            i = 0;
        }
        // Rounded corners use their own cutout and ignore the vertical offset.
        if (i == 0) {
            angleOffset = 1.75f;
            verticalOffset = 0.0f;
        } else {
            angleOffset = 0.0f;
        }
        float revealTotalRadius = cradleRadius + revealR;
        float cradleRadiusSq = revealTotalRadius * revealTotalRadius;
        float fromYSq = (verticalOffset + revealR) * (verticalOffset + revealR);
        // Each fillet circle of radius revealR sits on the edge and touches the enlarged circle of
        // radius cradleRadius + revealR. For example, radius 32, revealR 8 and offset 0 give
        // sqrt(1600 - 64) ≈ 39.2, so the fillets sit at cradleCenterX ± 39.2.
        float leftIntersectX = cradleCenterX - ((float) Math.sqrt(cradleRadiusSq - fromYSq));
        float rightIntersectX = cradleCenterX + ((float) Math.sqrt(cradleRadiusSq - fromYSq));
        // With those numbers the fillet sweep is atan(39.2 / 8) ≈ 78.5°. That makes cradleArcAngle
        // about 11.5°, plus 1.75° in rounded-corner mode.
        float arcAngle = (float) Math.toDegrees(Math.atan(((float) Math.sqrt(cradleRadiusSq - fromYSq)) / (verticalOffset + revealR)));
        float cradleArcAngle = (90.0f - arcAngle) + angleOffset;
        builder.lineTo(leftIntersectX, 0.0f);
        builder.addArc(leftIntersectX - revealR, 0.0f, leftIntersectX + revealR, revealR * 2.0f, 270.0f, arcAngle);
        if (i != 0) {
            // One arc over the cradle circle, centred at y = -verticalOffset. It starts at 180 -
            // cradleArcAngle and sweeps 2·cradleArcAngle - 180 degrees, about -157° in the
            // example.
            builder.addArc(cradleCenterX - cradleRadius, (-cradleRadius) - verticalOffset, cradleCenterX + cradleRadius, cradleRadius - verticalOffset, 180.0f - cradleArcAngle, (cradleArcAngle * 2.0f) - 180.0f);
        } else {
            // Rounded mode builds the cutout from a left corner arc, a line at depth cradleDepth +
            // the scaled corner radius, and a right corner arc. Each arc sweeps half the circular
            // sweep.
            leftCircleLeftX = cradleCenterX - cradleRadius;
            float leftCircleRightX = leftCircleLeftX + (cradleDepth + (scaledRoundedCornerRadius * 2.0f));
            float rightCutX1 = scaledRoundedCornerRadius + cradleDepth;
            builder.addArc(leftCircleLeftX, -rightCutX1, leftCircleRightX, rightCutX1, 180.0f - cradleArcAngle, ((cradleArcAngle * 2.0f) - 180.0f) / 2.0f);
            float rightCirclePtr1 = cradleCenterX + cradleRadius;
            float leftIntersectX2 = (rightCirclePtr1 - (scaledRoundedCornerRadius + (cradleDepth / 2.0f)));
            float rightCutCenterX = rightCirclePtr1 - ((scaledRoundedCornerRadius * 2.0f) + cradleDepth);
            float rightArcHalfHeight = scaledRoundedCornerRadius + cradleDepth;
            float notchY = cradleDepth + scaledRoundedCornerRadius;
            builder.lineTo(leftIntersectX2, notchY);
            builder.addArc(rightCutCenterX, -rightArcHalfHeight, rightCirclePtr1, rightArcHalfHeight, 90.0f, -90.0f + cradleArcAngle);
        }
        // Mirrors the left fillet and returns to y = 0 before the closing line.
        builder.addArc(rightIntersectX - revealR, 0.0f, rightIntersectX + revealR, revealR * 2.0f, 270.0f - arcAngle, arcAngle);
        builder.lineTo(length, 0.0f);
    }

    /**
     * Negative values are rejected; zero is accepted.
     */
    public final void setCradleVerticalOffset(float f) {
        if (f < 0.0f) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        cradleVerticalOffset = f;
    }

    public BottomAppBarCradleShape(int i) {
        super(i);
    }
}
