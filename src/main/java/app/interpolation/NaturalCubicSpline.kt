package app.interpolation

import androidx.constraintlayout.core.motion.utils.LinearCurveFit
import app.scheduler.CoreUtils

/**
 * Piecewise linear interpolation through [knots]; [values] holds one row per knot. The fields are
 * set after construction, and the curve is built on first use.
 */
class NaturalCubicSpline : CoreUtils() {
    var coefficients: DoubleArray = DoubleArray(0)
    var knots: DoubleArray = DoubleArray(0)
    var values: Array<DoubleArray> = emptyArray()

    private val fit by lazy { LinearCurveFit(knots, values) }

    override fun interpolate(value: Double): Double = fit.getPos(value, 0)

    override fun interpolateInto(value: Double, result: DoubleArray) = fit.getPos(value, result)

    override fun interpolateFloat(value: Double, result: FloatArray) = fit.getPos(value, result)

    override fun derivative(value: Double): Double = fit.getSlope(value, 0)

    override fun derivativesInto(value: Double, res: DoubleArray) = fit.getSlope(value, res)

    override fun knots(): DoubleArray = knots
}
