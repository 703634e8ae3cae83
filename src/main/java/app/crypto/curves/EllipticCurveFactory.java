/*
 * Maps a fixed integer index to an elliptic-curve object: the constructor stores the index, and
 * each call to a() builds and returns the curve for it. Indices 0 to 19 assemble a curve inline
 * from hexadecimal or decimal constants plus an order and a cofactor. Index 20 builds one through
 * a configuration object, 21 to 28 return instances of dedicated classes, and every other value
 * falls through to a default. The index is final, so one factory always yields the same kind of
 * curve, and this class caches nothing between calls.
 */
package app.crypto.curves;

import Ee.A_2;
import Ee.C_2;
import Ee.D_2;
import Ee.F_2;
import Ee.G_2;
import Ee.q_2;
import Ee.s_2;
import Ee.u_2;
import Ee.w_2;
import Ee.z_2;

import Wd.b_2;
import Wd.d_2;

import e1.m_2;

import java.math.BigInteger;

/**
 * Subclass whose only override is a(); the index fixed at construction picks the branch taken.
 */
public final class EllipticCurveFactory extends d_2 {
    /**
     * Selector for a(): values 0 to 28 have dedicated branches, and anything else, including a
     * negative number, gets the default curve.
     */
    public final int curveIndex;

    /**
     * There is no range check here, so an out-of-range index is accepted and only shows up as the
     * default branch when a() runs.
     */
    public EllipticCurveFactory(int curveIndex) {
        this.curveIndex = curveIndex;
    }

    @Override
    public final Be.b_2 a() {
        // Each branch returns directly, so no case falls through into the next. In cases 0 to 19
        // the order and cofactor are built first and passed as the last two constructor arguments.
        switch (this.curveIndex) {
            // Cases 0 and 1 share the leading arguments 191 and 9 and differ only in coefficients,
            // order and cofactor (4 against 6).
            case 0: {
                BigInteger order = b_2.a("20000000000000000000000050508CB89F652824E06B8173");
                BigInteger cofactor = BigInteger.valueOf(4L);
                return new Be.d_2(191, 9, b_2.a("401028774D7777C7B7666D1366EA432071274F89FF01E718"), b_2.a("0620048D28BCBD03B6249C99182B7C8CD19700C362C46A01"), order, cofactor);
            }
            case 1: {
                BigInteger order = b_2.a("155555555555555555555555610C0B196812BFB6288A3EA3");
                BigInteger cofactor = BigInteger.valueOf(6L);
                return new Be.d_2(191, 9, b_2.a("6C01074756099122221056911C77D77E77A777E7E7E77FCB"), b_2.a("71FE1AF926CF847989EFEF8DB459F66394D90F32AD3F15E8"), order, cofactor);
            }
            // Uses the longer constructor form with four int arguments (208, 1, 2, 83) and passes
            // BigInteger zero as the first coefficient instead of a parsed string.
            case 2: {
                BigInteger order = b_2.a("0101BAF95C9723C57B6C21DA2EFF2D5ED588BDD5717E212F9D");
                BigInteger cofactor = BigInteger.valueOf(65096L);
                return new Be.d_2(208, 1, 2, 83, BigInteger.valueOf(0L), b_2.a("C8619ED45A62E6212E1160349E2BFA844439FAFC2A3FD1638F9E"), order, cofactor);
            }
            // Cases 3, 4 and 5 share the leading arguments 239 and 36, with cofactors 4, 6 and 10
            // respectively.
            case 3: {
                BigInteger order = b_2.a("2000000000000000000000000000000F4D42FFE1492A4993F1CAD666E447");
                BigInteger cofactor = BigInteger.valueOf(4L);
                return new Be.d_2(239, 36, b_2.a("32010857077C5431123A46B808906756F543423E8D27877578125778AC76"), b_2.a("790408F2EEDAF392B012EDEFB3392F30F4327C0CA3F31FC383C422AA8C16"), order, cofactor);
            }
            case 4: {
                BigInteger order = b_2.a("1555555555555555555555555555553C6F2885259C31E3FCDF154624522D");
                BigInteger cofactor = BigInteger.valueOf(6L);
                return new Be.d_2(239, 36, b_2.a("4230017757A767FAE42398569B746325D45313AF0766266479B75654E65F"), b_2.a("5037EA654196CFF0CD82B2C14A2FCF2E3FF8775285B545722F03EACDB74B"), order, cofactor);
            }
            case 5: {
                BigInteger order = b_2.a("0CCCCCCCCCCCCCCCCCCCCCCCCCCCCCAC4912D2D9DF903EF9888B8A0E4CFF");
                BigInteger cofactor = BigInteger.valueOf(10L);
                return new Be.d_2(239, 36, b_2.a("01238774666A67766D6676F778E676B66999176666E687666D8766C66A9F"), b_2.a("6A941977BA9F6A435199ACFC51067ED587F519C5ECB541B8E44111DE1D40"), order, cofactor);
            }
            // Same four-int form as case 2, here 272, 1, 3 and 56, with both coefficients parsed
            // from hex.
            case 6: {
                BigInteger order = b_2.a("0100FAF51354E0E39E4892DF6E319C72C8161603FA45AA7B998A167B8F1E629521");
                BigInteger cofactor = BigInteger.valueOf(65286L);
                return new Be.d_2(272, 1, 3, 56, b_2.a("91A091F03B5FBA4AB2CCF49C4EDD220FB028712D42BE752B2C40094DBACDB586FB20"), b_2.a("7167EFC92BB2E3CE7C8AAAFF34E12A9C557003D7C73A6FAF003F99F6CC8482E540F7"), order, cofactor);
            }
            // First branch using the other constructor, which takes three field values, the order,
            // cofactor 1 and a trailing true. Cases 12 and 13 repeat the first two values and
            // change only the third value and the order.
            case 7: {
                BigInteger order = b_2.a("ffffffffffffffffffffffff99def836146bc9b1b4d22831");
                BigInteger cofactor = BigInteger.valueOf(1L);
                return new Be.e_2(b_2.a("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF"), b_2.a("fffffffffffffffffffffffffffffffefffffffffffffffc"), b_2.a("64210519e59c80e70fa7e9ab72243049feb8deecc146b9b1"), order, cofactor, true);
            }
            // Four-int form again (304, 1, 2, 11), with cofactor 65070.
            case 8: {
                BigInteger order = b_2.a("0101D556572AABAC800101D556572AABAC8001022D5C91DD173F8FB561DA6899164443051D");
                BigInteger cofactor = BigInteger.valueOf(65070L);
                return new Be.d_2(304, 1, 2, 11, b_2.a("FD0D693149A118F651E6DCE6802085377E5F882D1B510B44160074C1288078365A0396C8E681"), b_2.a("BDDB97E555A50A908E43B01C798EA5DAA6788F1EA2794EFCF57166B8C14039601E55827340BE"), order, cofactor);
            }
            // Two-int form with 359 and 68, and cofactor 76.
            case 9: {
                BigInteger order = b_2.a("01AF286BCA1AF286BCA1AF286BCA1AF286BCA1AF286BC9FB8F6B85C556892C20A7EB964FE7719E74F490758D3B");
                BigInteger cofactor = BigInteger.valueOf(76L);
                return new Be.d_2(359, 68, b_2.a("5667676A654B20754F356EA92017D946567C46675556F19556A04616B567D223A5E05656FB549016A96656A557"), b_2.a("2472E2D0197C49363F1FE7F5B6DB075D52B6947D135D8CA445805D39BC345626089687742B6329E70680231988"), order, cofactor);
            }
            // Four-int form with 368, 1, 2 and 85.
            case 10: {
                BigInteger order = b_2.a("010090512DA9AF72B08349D98A5DD4C7B0532ECA51CE03E2D10F3B7AC579BD87E909AE40A6F131E9CFCE5BD967");
                BigInteger cofactor = BigInteger.valueOf(65392L);
                return new Be.d_2(368, 1, 2, 85, b_2.a("E0D2EE25095206F5E2A4F9ED229F1F256E79A0E2B455970D8D0D865BD94778C576D62F0AB7519CCD2A1A906AE30D"), b_2.a("FC1217D4320A90452C760A58EDCD30C8DD069B3C34453837A34ED50CB54917E1C2112D84D164F444F8F74786046A"), order, cofactor);
            }
            // Two-int form with 431 and 120; its cofactor of 10080 is the largest in the two-int
            // branches.
            case 11: {
                BigInteger order = b_2.a("0340340340340340340340340340340340340340340340340340340323C313FAB50589703B5EC68D3587FEC60D161CC149C1AD4A91");
                BigInteger cofactor = BigInteger.valueOf(10080L);
                return new Be.d_2(431, 120, b_2.a("1A827EF00DD6FC0E234CAF046C6A5D8A85395B236CC4AD2CF32A0CADBDC9DDF620B0EB9906D0957F6C6FEACD615468DF104DE296CD8F"), b_2.a("10D9B4A3D9047D8B154359ABFB1B7F5485B04CEB868237DDC9DEDA982A679A5A919B626D4E50A8DD731B107A9962381FB5D807BF2618"), order, cofactor);
            }
            case 12: {
                BigInteger order = b_2.a("fffffffffffffffffffffffe5fb1a724dc80418648d8dd31");
                BigInteger cofactor = BigInteger.valueOf(1L);
                return new Be.e_2(b_2.a("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF"), b_2.a("fffffffffffffffffffffffffffffffefffffffffffffffc"), b_2.a("cc22d6dfb95c6b25e49c0d6364a4e5980c393aa21668d953"), order, cofactor, true);
            }
            case 13: {
                BigInteger order = b_2.a("ffffffffffffffffffffffff7a62d031c83f4294f640ec13");
                BigInteger cofactor = BigInteger.valueOf(1L);
                return new Be.e_2(b_2.a("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF"), b_2.a("fffffffffffffffffffffffffffffffefffffffffffffffc"), b_2.a("22123dc2395a05caa7423daeccc94760a7d462256bd56916"), order, cofactor, true);
            }
            // Cases 14 to 16 share the same first value and the same second value, with the first
            // given in decimal through the plain BigInteger string constructor rather than the hex
            // helper. Only the third value and the order differ between them.
            case 14: {
                BigInteger order = b_2.a("7fffffffffffffffffffffff7fffff9e5e9a9f5d9071fbd1522688909d0b");
                BigInteger cofactor = BigInteger.valueOf(1L);
                return new Be.e_2(new BigInteger("883423532389192164791648750360308885314476597252960362792450860609699839"), b_2.a("7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc"), b_2.a("6b016c3bdcf18941d0d654921475ca71a9db2fb27d1d37796185c2942c0a"), order, cofactor, true);
            }
            case 15: {
                BigInteger order = b_2.a("7fffffffffffffffffffffff800000cfa7e8594377d414c03821bc582063");
                BigInteger cofactor = BigInteger.valueOf(1L);
                return new Be.e_2(new BigInteger("883423532389192164791648750360308885314476597252960362792450860609699839"), b_2.a("7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc"), b_2.a("617fab6832576cbbfed50d99f0249c3fee58b94ba0038c7ae84c8c832f2c"), order, cofactor, true);
            }
            case 16: {
                BigInteger order = b_2.a("7fffffffffffffffffffffff7fffff975deb41b3a6057c3c432146526551");
                BigInteger cofactor = BigInteger.valueOf(1L);
                return new Be.e_2(new BigInteger("883423532389192164791648750360308885314476597252960362792450860609699839"), b_2.a("7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc"), b_2.a("255705fa2a306654b1f4cb03d6a750a30c250102d4988717d9ba15ab6d3e"), order, cofactor, true);
            }
            // Same shape as cases 14 to 16, but with its own decimal first value, second value,
            // third value and order.
            case 17: {
                BigInteger order = b_2.a("ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551");
                BigInteger cofactor = BigInteger.valueOf(1L);
                return new Be.e_2(new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853951"), b_2.a("ffffffff00000001000000000000000000000000fffffffffffffffffffffffc"), b_2.a("5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b"), order, cofactor, true);
            }
            // Cases 18 and 19 share the four-int form 163, 1, 2, 8 and cofactor 2, and differ only
            // in coefficients and order.
            case 18: {
                BigInteger order = b_2.a("0400000000000000000001E60FC8821CC74DAEAFC1");
                BigInteger cofactor = BigInteger.valueOf(2L);
                return new Be.d_2(163, 1, 2, 8, b_2.a("072546B5435234A422E0789675F432C89435DE5242"), b_2.a("00C9517D06D5240D3CFF38C74B20B6CD4D6F9DD4D9"), order, cofactor);
            }
            case 19: {
                BigInteger order = b_2.a("03FFFFFFFFFFFFFFFFFFFDF64DE1151ADBB78F10A7");
                BigInteger cofactor = BigInteger.valueOf(2L);
                return new Be.d_2(163, 1, 2, 8, b_2.a("0108B39E77C4B108BED981ED0E890E117C511CF072"), b_2.a("0667ACEB38AF4E488C407433FFAE4F1C811638DF20"), order, cofactor);
            }
            case 20: {
                // Parsed in base 16; this value reaches the curve through curve.f, which runs
                // after the configuration object is built.
                BigInteger parameter = new BigInteger("7ae96a2b657c07106e64479eac3434e99cf0497512f58995c1396c28719501ee", 16);
                new BigInteger("5363ad4cc05c30e0a5261c028812645a122e22ea20816678df02967c1b23bd72", 16);
                // The second element has a leading minus sign, which the radix-16 BigInteger
                // constructor accepts, so this vector holds one negative component.
                BigInteger[] vector1 = {new BigInteger("3086d221a7d46bcde86c90e49284eb15", 16), new BigInteger("-e4437ed6010e88286f547fa90abfe4c3", 16)};
                // The second element here is the same number as the first element of vector1.
                BigInteger[] vector2 = {new BigInteger("114ca50f7a8e2f3f657c1108d9d44cfd8", 16), new BigInteger("3086d221a7d46bcde86c90e49284eb15", 16)};
                new BigInteger("3086d221a7d46bcde86c90e49284eb153dab", 16);
                new BigInteger("e4437ed6010e88286f547fa90abfe4c42212", 16);
                // Both vectors are handed over with a label string before the curve object is
                // created.
                m_2.e(vector1, "v1");
                m_2.e(vector2, "v2");
                // The curve is built through its configuration object with an extra setting attached.
                Be.b_2 curve = new q_2();
                Be.c_2 config;
                // The two fields of curve are read together while holding its monitor, so they
                // form a consistent pair with respect to any other code that locks the same
                // object.
                synchronized (curve) {
                    config = new Be.c_2(curve, curve.f, curve.g_2);
                }
                Q3.b_2 setting = new Q3.b_2(2);
                // Runs after the two field values were read for config, so those reads saw the
                // curve's state before this call.
                curve.f(parameter);
                // Set before config.b() is called, so field c already holds the setting when b()
                // runs.
                config.c = setting;
                return config.b();
            }
            // Indices 21 to 28 each return a new instance of a separate class, built with no
            // arguments.
            case 21:
                return new s_2();
            case 22:
                return new u_2();
            case 23:
                return new w_2();
            case 24:
                return new z_2();
            case 25:
                return new A_2();
            case 26:
                return new C_2();
            case 27:
                return new D_2();
            case 28:
                return new F_2();
            // Reached for any index outside 0 to 28, negatives included.
            default:
                return new G_2();
        }
    }
}
