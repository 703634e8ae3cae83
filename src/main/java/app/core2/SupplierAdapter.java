/*
 * Gathers several small, unrelated implementations in one class, with the int type field deciding
 * only which value get reads. accept forwards uncaught RxJava errors to the global error hook, and
 * then turns its input into a task completed with TRUE. createExecutor builds a named cached
 * thread pool, parseCertificate parses a PKI message body as CMS SignedData, and getSignatures
 * reads a package's signatures through PackageManager.
 */
package app.core2;

import io.reactivex.plugins.RxJavaPlugins;

import app.storage.ExecutorFactory;
import app.storage.StorageUtils;
import app.sync.EventReceiver;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.android.gms.internal.measurement.E3_2;
import com.google.android.gms.internal.measurement.F3_2;
import com.google.android.gms.internal.measurement.H3;
import com.google.android.gms.internal.measurement.M3_2;
import com.google.android.gms.internal.measurement.O2_2;
import com.google.android.gms.internal.measurement.O3_2;
import com.google.android.gms.internal.measurement.P2_2;
import com.google.android.gms.internal.measurement.P3_2;
import com.google.android.gms.internal.measurement.R2_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.h3_2;
import com.google.android.gms.internal.measurement.j3_2;
import com.google.android.gms.internal.measurement.s3_2;
import com.google.android.gms.internal.measurement.t3_2;
import com.google.android.gms.internal.measurement.u3_2;
import com.google.android.gms.internal.measurement.v2_2;
import com.google.android.gms.internal.measurement.v3;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.internal.measurement.x2_2;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.measurement.z2_2;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import mdm.samsung.ListFactory;

import threads.NamedThreadFactory;

import org.bouncycastle.cms.CMSException;
import org.eltarix.transport.response.InvalidContentException;
import org.eltarix.transport.response.InvalidContentTypeException;

/**
 * The type field selects which flag get returns. Single instances are shared through
 * the volatile field.
 */
public class SupplierAdapter
  implements ExecutorFactory, scep.ContentDecoder, io.reactivex.functions.Consumer, EventReceiver, com.google.android.gms.tasks.SuccessContinuation
{
  public static volatile SupplierAdapter instance;

  /**
   * Values 6 to 15 pick a specific branch in get; any other value uses the default branch.
   */
  public final int type;

  public SupplierAdapter(int type)
  {
    this.type = type;
  }

  @Override
  public void accept(Object obj)
  {
    // The input must be a Throwable or this cast throws ClassCastException; the error is then
    // wrapped in OnErrorNotImplementedException and handed to RxJavaPlugins.onError, RxJava's
    // global handler.
    Throwable error = (Throwable) obj;
    RxJavaPlugins.onError(new OnErrorNotImplementedException(error));
  }

  /**
   * The input is ignored; the result is always a task completed with TRUE.
   */
  @Override
  public Task then(Object obj)
  {
    // Void has no instances, so only null passes this cast; any other object throws
    // ClassCastException before a task is made.
    Void ignored = (Void) obj;
    return Tasks.forResult(Boolean.TRUE);
  }

  /**
   * An unknown package name throws
   * NameNotFoundException.
   */
  public Signature[] getSignatures(PackageManager packageManager, String str)
      throws PackageManager.NameNotFoundException {
    // Returns the signatures array from the PackageInfo directly.
    return packageManager.getPackageInfo(str, PackageManager.GET_SIGNATURES).signatures;
  }

  /**
   * Each call makes a new cached pool that starts threads on demand and reuses idle ones; its
   * thread factory gets a name from StorageUtils' simple name plus _cached and its own AtomicLong
   * starting at 0.
   */
  @Override
  public Object createExecutor() {
    String concat = StorageUtils.class.getSimpleName().concat("_cached");
    AtomicLong atomicLong = new AtomicLong(0L);
    Boolean bool = Boolean.TRUE;
    return Executors.newCachedThreadPool(new NamedThreadFactory(concat, atomicLong, bool, 5));
  }

  @Override
  public Object parseCertificate(String str, byte[] content) throws InvalidContentException, InvalidContentTypeException {
    // A null content type throws NullPointerException here, and any other type throws
    // InvalidContentTypeException naming the single accepted type. Prefix matching lets trailing
    // parameters through.
    if (!str.startsWith("application/x-pki-message")) {
      throw new InvalidContentTypeException(str, "application/x-pki-message");
    }
    try {
      // Returns the parsed SignedData itself rather than a CertStore; a CMSException becomes
      // InvalidContentException.
      return new org.bouncycastle.cms.CMSSignedData(content);
    } catch (CMSException e) {
      throw new InvalidContentException(e);
    }
  }

  /**
   * Same pattern as CompatHelper.get: branches 9 and 11 return a String, 14 narrows a Long to int,
   * and the rest return a boxed Boolean or Long.
   */
  @Override
  public Object get() {
    Object value;
    // getClass() calls act as null checks on the flag holders and values
    switch (this.type) {
      case 6:
        ((O3_2) (P3_2) M3_2.b.get()).getClass();
        value = O3_2.b.a();
        ((Boolean)value).getClass();
        break;
      case 7:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = z2_2.W.a();
        ((Long)value).getClass();
        break;
      case 8:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = z2_2.H.a();
        ((Long)value).getClass();
        break;
      case 9:
        ((w3_2) (x3_2) u3_2.b.get()).getClass();
        value = (String) w3_2.e.a();
        break;
      case 10:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = z2_2.E.a();
        ((Long)value).getClass();
        break;
      case 11:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = (String) z2_2.u.a();
        break;
      case 12:
        ((v3) (s3_2) t3_2.b.get()).getClass();
        value = v3.a.a();
        ((Boolean)value).getClass();
        break;
      case 13:
        ((H3) (E3_2) F3_2.b.get()).getClass();
        value = H3.b.a();
        ((Boolean)value).getClass();
        break;
      case 14:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = z2_2.O.a();
        // The int cast keeps only the low 32 bits, so a Long of 2^32 + 5 comes back as 5.
        return (int) ((Long) value).longValue();
      case 15:
        ((R2_2) (O2_2) P2_2.b.get()).getClass();
        value = R2_2.c.a();
        ((Boolean)value).getClass();
        break;
      default:
        ((j3_2) (g3_2) h3_2.b.get()).getClass();
        value = j3_2.d.a();
        ((Boolean)value).getClass();
        break;
    }
    return value;
  }
}
