package app.interpolation

import app.scheduler.CoreUtils

/**
 * The same [values] everywhere, for a curve with a single knot at [constant].
 */
class ConstantSpline : CoreUtils() {
    var constant: Double = 0.0
    var values: DoubleArray = DoubleArray(0)

    override fun interpolate(value: Double): Double = values[0]

    override fun interpolateInto(value: Double, result: DoubleArray) {
        System.arraycopy(values, 0, result, 0, values.size)
    }

    override fun interpolateFloat(value: Double, result: FloatArray) {
        for (i in values.indices) {
            result[i] = values[i].toFloat()
        }
    }

    override fun derivative(value: Double): Double = 0.0

    override fun derivativesInto(value: Double, res: DoubleArray) {
        res.fill(0.0, 0, values.size)
    }

    override fun knots(): DoubleArray = doubleArrayOf(constant)
}
