// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the upload job's helper, holding the job service side it reports to.
package Y3;

public final class c_2 {
    public final Object a;

    public c_2(Object a) {
        this.a = a;
    }
}
