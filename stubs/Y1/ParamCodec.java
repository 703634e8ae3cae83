// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the codec that puts a parameter value into its message.
package Y1;

import com.google.android.gms.internal.measurement.O0_2;

public final class ParamCodec {
    /** Sets the value of the parameter message. */
    public void F1(O0_2 param, Object value) {
        param.value = value;
    }
}
