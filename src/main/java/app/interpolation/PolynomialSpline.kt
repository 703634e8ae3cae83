package app.interpolation

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit
import app.scheduler.CoreUtils

/**
 * Monotone cubic interpolation through the given knots: between two knots the curve neither
 * overshoots nor undershoots the values it joins. Each knot carries one value per dimension.
 */
class PolynomialSpline(knots: DoubleArray, values: Array<DoubleArray>) : CoreUtils() {
    private val fit = MonotonicCurveFit(knots, values)

    override fun interpolate(value: Double): Double = fit.getPos(value, 0)

    override fun interpolateInto(value: Double, result: DoubleArray) = fit.getPos(value, result)

    override fun interpolateFloat(value: Double, result: FloatArray) = fit.getPos(value, result)

    override fun derivative(value: Double): Double = fit.getSlope(value, 0)

    override fun derivativesInto(value: Double, res: DoubleArray) = fit.getSlope(value, res)

    override fun knots(): DoubleArray = fit.timePoints
}
