/*
 * Builds a Curve object chosen by the index given at construction, and returns a new object on
 * every createCurve call, with nothing cached. Most indexes construct a fixed variant class
 * directly. Indexes 15, 18 and 20 follow one longer recipe: parse a hex field value, pass two
 * pairs of numbers to LicenseUtils.validatePoints under the labels v1 and v2, copy the variant's
 * coordinate system and helper into a CurveBuilder while locking the variant, then set the field,
 * swap in a new WifiSecurityHelper(2) and build.
 */
package curves;

import app.crypto.Curve;
import app.crypto.CurveBuilder;

import app.crypto.curves.CurveVariantA;
import app.crypto.curves.CurveVariantD2;
import app.crypto.curves.CurveVariantH;
import app.crypto.curves.CurveVariantJ;
import app.crypto.curves.CurveVariantK;
import app.crypto.curves.CurveVariantM;
import app.crypto.curves.CurveVariantMx;
import app.crypto.curves.CurveVariantN;
import app.crypto.curves.CurveVariantP;
import app.crypto.curves.CurveVariantS;
import app.crypto.curves.CurveVariantT;
import app.crypto.curves.CurveVariantV;
import app.crypto.curves.CurveVariantW;
import app.crypto.curves.CurveVariantY;
import app.crypto.curves.CurveVariantZ;
import app.crypto.curves.CurveVariantE;
import app.crypto.curves.CurveVariantG;
import app.crypto.curves.CurveVariantI;
import app.crypto.curves.CurveVariantKb;
import app.crypto.curves.CurveVariantO;

import app.crypto.custom.CurveVariantC;

import app.crypto.extra.CurveVariantDe;

import app.crypto.spec.CurveBase;

import app.util.LicenseUtils;

import performance.logging.WifiSecurityHelper;

import java.math.BigInteger;

public final class CurveProvider extends CurveBase {
    /**
     * Picks the branch in createCurve: 0 to 20 each have a case, and any other value, negative
     * ones included, falls to CurveVariantO.
     */
    public final int curveIndex;

    public CurveProvider(int i) {
        this.curveIndex = i;
    }

    /**
     * Index-18 recipe over CurveVariantI. It has the same steps as createCurveV2 and case 15 and
     * differs only in the variant class and hex values, so a change to the recipe must be made in
     * all three places.
     */
    private final Curve createCurveV1() {
        BigInteger bigInteger = new BigInteger("bb85691939b869c1d087f601554b96b80cb4f55b35f433c2", 16);
        new BigInteger("3d84f26c12238d7b4f3d516613c1759033b1a5800175d0b1", 16);
        BigInteger[] bigIntegerArr = {new BigInteger("71169be7330b3038edb025f1", 16), new BigInteger("-b3fb3400dec5c4adceb8655c", 16)};
        BigInteger[] bigIntegerArr2 = {new BigInteger("12511cfe811d0f4e6bc688b4d", 16), new BigInteger("71169be7330b3038edb025f1", 16)};
        new BigInteger("71169be7330b3038edb025f1d0f9", 16);
        new BigInteger("b3fb3400dec5c4adceb8655d4c94", 16);
        // These calls run before any variant exists, so if either throws, no curve is created and
        // createCurve passes the exception on.
        LicenseUtils.validatePoints(bigIntegerArr, "v1");
        LicenseUtils.validatePoints(bigIntegerArr2, "v2");
        Curve curveVariantI = new CurveVariantI();
        // Start from the curve's current settings, then install a new helper.
        CurveBuilder builder;
        // Both settings are read while holding the variant's own monitor, so a writer that also
        // locks the variant cannot change one of them between the two reads.
        synchronized (curveVariantI) {
            builder = new CurveBuilder(curveVariantI, curveVariantI.coordinateSystem, curveVariantI.helper);
        }
        WifiSecurityHelper helper = new WifiSecurityHelper(2);
        // setField goes to the variant that the builder was given, while the helper swap on the
        // next line changes only the builder's copy and leaves the variant's own helper field as
        // it was.
        curveVariantI.setField(bigInteger);
        builder.helper = helper;
        return builder.build();
    }

    /**
     * Index-20 recipe, the same steps as createCurveV1 applied to CurveVariantMx with its own hex
     * values.
     */
    private final Curve createCurveV2() {
        BigInteger bigInteger = new BigInteger("fe0e87005b4e83761908c5131d552a850b3f58b749c37cf5b84d6768", 16);
        new BigInteger("60dcd2104c4cbc0be6eeefc2bdd610739ec34e317f9b33046c9e4788", 16);
        BigInteger[] bigIntegerArr = {new BigInteger("6b8cf07d4ca75c88957d9d670591", 16), new BigInteger("-b8adf1378a6eb73409fa6c9c637d", 16)};
        BigInteger[] bigIntegerArr2 = {new BigInteger("1243ae1b4d71613bc9f780a03690e", 16), new BigInteger("6b8cf07d4ca75c88957d9d670591", 16)};
        new BigInteger("6b8cf07d4ca75c88957d9d67059037a4", 16);
        new BigInteger("b8adf1378a6eb73409fa6c9c637ba7f5", 16);
        LicenseUtils.validatePoints(bigIntegerArr, "v1");
        LicenseUtils.validatePoints(bigIntegerArr2, "v2");
        Curve curveVariantMx = new CurveVariantMx();
        CurveBuilder builder;
        synchronized (curveVariantMx) {
            builder = new CurveBuilder(curveVariantMx, curveVariantMx.coordinateSystem, curveVariantMx.helper);
        }
        WifiSecurityHelper helper = new WifiSecurityHelper(2);
        curveVariantMx.setField(bigInteger);
        builder.helper = helper;
        return builder.build();
    }

    /**
     * Two calls with the same index return distinct instances. For example, new
     * CurveProvider(18).createCurve() runs createCurveV1, and new CurveProvider(21) returns a
     * CurveVariantO.
     */
    @Override
    public final Curve createCurve() {
        switch (this.curveIndex) {
            // Index 0 is the only variant taken from the custom package; index 14 comes from the
            // extra package, and the rest come from the curves package.
            case 0:
                return new CurveVariantC();
            case 1:
                CurveVariantH curveVariantH = new CurveVariantH();
                return curveVariantH;
            case 2:
                CurveVariantJ curveVariantJ = new CurveVariantJ();
                return curveVariantJ;
            case 3:
                CurveVariantK curveVariantK = new CurveVariantK();
                return curveVariantK;
            case 4:
                CurveVariantM curveVariantM = new CurveVariantM();
                return curveVariantM;
            case 5:
                CurveVariantN curveVariantN = new CurveVariantN();
                return curveVariantN;
            case 6:
                CurveVariantP curveVariantP = new CurveVariantP();
                return curveVariantP;
            case 7:
                CurveVariantS curveVariantS = new CurveVariantS();
                return curveVariantS;
            case 8:
                CurveVariantT curveVariantT = new CurveVariantT();
                return curveVariantT;
            case 9:
                CurveVariantV curveVariantV = new CurveVariantV();
                return curveVariantV;
            case 10:
                CurveVariantW curveVariantW = new CurveVariantW();
                return curveVariantW;
            case 11:
                CurveVariantA curveVariantA = new CurveVariantA();
                return curveVariantA;
            case 12:
                CurveVariantY curveVariantY = new CurveVariantY();
                return curveVariantY;
            case 13:
                CurveVariantZ curveVariantZ = new CurveVariantZ();
                return curveVariantZ;
            case 14:
                CurveVariantDe curveVariantDe = new CurveVariantDe();
                return curveVariantDe;
            case 15:
                // Index 15 runs the same recipe inline with CurveVariantD2, instead of through a
                // helper method as 18 and 20 do.
                BigInteger bigInteger = new BigInteger("9ba48cba5ebcb9b6bd33b92830b2a2e0e192f10a", 16);
                new BigInteger("c39c6c3b3a36d7701b9c71a1f5804ae5d0003f4", 16);
                BigInteger[] bigIntegerArr = {new BigInteger("9162fbe73984472a0a9e", 16), new BigInteger("-96341f1138933bc2f505", 16)};
                BigInteger[] bigIntegerArr2 = {new BigInteger("127971af8721782ecffa3", 16), new BigInteger("9162fbe73984472a0a9e", 16)};
                new BigInteger("9162fbe73984472a0a9d0590", 16);
                new BigInteger("96341f1138933bc2f503fd44", 16);
                LicenseUtils.validatePoints(bigIntegerArr, "v1");
                LicenseUtils.validatePoints(bigIntegerArr2, "v2");
                Curve curveVariantD2 = new CurveVariantD2();
                CurveBuilder builder;
                synchronized (curveVariantD2) {
                    builder = new CurveBuilder(curveVariantD2, curveVariantD2.coordinateSystem, curveVariantD2.helper);
                }
                WifiSecurityHelper helper = new WifiSecurityHelper(2);
                curveVariantD2.setField(bigInteger);
                builder.helper = helper;
                return builder.build();
            case 16:
                CurveVariantE curveVariantE = new CurveVariantE();
                return curveVariantE;
            case 17:
                CurveVariantG curveVariantG = new CurveVariantG();
                return curveVariantG;
            case 18:
                return createCurveV1();
            case 19:
                CurveVariantKb curveVariantKb = new CurveVariantKb();
                return curveVariantKb;
            case 20:
                return createCurveV2();
            // Any index without a case, such as 21 or -1, gives CurveVariantO rather than an
            // error.
            default:
                return new CurveVariantO();
        }
    }
}
