/*
 * Groups several small, unrelated implementations in one class, with the int type field deciding
 * what toString and get produce. The View helpers call a newer API or a hidden View member. Once
 * that API or member is found missing, they fall back or do nothing, and that outcome is cached in
 * static fields shared by every instance. The card helpers copy elevation and padding settings
 * from a CardView into its RoundedDrawable background, then recompute the shadow padding. The
 * remaining methods log profile-install results, build a named single-thread executor, create a
 * local HTTP server and turn certificate responses into a CertStore.
 */
package app.core2;

import viewcompat.AlphaCompat;
import viewcompat.StreamDecoderContract;

import app.sync.EventReceiver;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.cardview.widget.CardView;

import org.bouncycastle.cert.jcajce.JcaCertStoreBuilder;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.gms.internal.measurement.A3_2;
import com.google.android.gms.internal.measurement.B2_2;
import com.google.android.gms.internal.measurement.C3_2;
import com.google.android.gms.internal.measurement.D3_2;
import com.google.android.gms.internal.measurement.K3_2;
import com.google.android.gms.internal.measurement.L3_2;
import com.google.android.gms.internal.measurement.N3_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.measurement.n3;
import com.google.android.gms.internal.measurement.p3_2;
import com.google.android.gms.internal.measurement.u3_2;
import com.google.android.gms.internal.measurement.v2_2;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.internal.measurement.x2_2;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.measurement.y2;
import com.google.android.gms.internal.measurement.z2_2;
import com.dorrarex.components.urlfilter.httpserver.CallbackRequestHandler;
import com.dorrarex.components.urlfilter.httpserver.HttpServer;
import com.dorrarex.components.urlfilter.httpserver.HttpServerFactory;

import app.storage.ExecutorFactory;
import app.storage.StorageUtils;
import accessibility2.RootNodeProvider;
import app.logging.Logger2;
import card.RoundedDrawable;
import card.ShadowPadding;
import httpserver.LocalHttpServer;
import com.google.android.gms.tasks.Task;
import threads.NamedThreadFactory;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.cms.CMSException;
import org.eltarix.transport.response.InvalidContentException;
import org.eltarix.transport.response.InvalidContentTypeException;

/**
 * One object serves several unrelated interfaces. The type field picks the behaviour in toString
 * and get. The BeanProperty methods return neutral values: an empty format, an unknown
 * type, NO_NAME, an empty name, and null for annotations, member, inclusion and wrapper name.
 */
public class CompatHelper
  implements ExecutorFactory, scep.ContentDecoder, RootNodeProvider, io.reactivex.functions.Function, EventReceiver, com.fasterxml.jackson.databind.BeanProperty, com.google.android.gms.tasks.Continuation, profile.InstallDiagnostics, HttpServerFactory
{
  /**
   * Volatile, so a thread reading the shared instance sees the latest assignment.
   */
  public static volatile CompatHelper instance;
  /**
   * Starts true and is set false the first time AlphaCompat throws NoSuchMethodError; after that
   * both alpha methods go straight to the plain View alpha, for every instance since the flag is
   * static.
   */
  public static boolean alphaApiAvailable = true;
  /**
   * Same one-way switch for setAnimationMatrix; once false, that method does nothing.
   */
  public static boolean matrixApiAvailable = true;
  public static boolean inverseMatrixApiAvailable = true;
  public static boolean offsetMatrixApiAvailable = true;
  /**
   * Cached result of the reflective setFrame lookup; it stays null if the lookup failed, which
   * turns setLeftTopRightBottom into a no-op.
   */
  public static Method setFrameMethod;
  /**
   * Set true after the first attempt whether or not it succeeded, so the lookup is never retried.
   */
  public static boolean setFrameLookedUp;
  /**
   * Cached mViewFlags field, or null if it could not be found; viewFlagsLookedUp keeps the lookup
   * to a single attempt.
   */
  public static Field viewFlagsField;
  public static boolean viewFlagsLookedUp;

  /**
   * Type 5 gives the identity name in toString, 6 to 15 pick a specific branch in get, and any
   * other value falls to get's default branch.
   */
  public final int type;

  public CompatHelper(int type)
  {
    this.type = type;
  }

  @Override
  public com.fasterxml.jackson.annotation.JsonFormat.Value findPropertyFormat(com.fasterxml.jackson.databind.cfg.MapperConfig mapperConfig, Class cls)
  {
    return com.fasterxml.jackson.annotation.JsonFormat.Value.empty();
  }

  @Override
  public AccessibilityNodeInfo getRootNode()
  {
    return null;
  }

  @Override
  public com.fasterxml.jackson.databind.JavaType getType()
  {
    JavaType unknownType = TypeFactory.unknownType();
    return unknownType;
  }

  @Override
  public java.lang.annotation.Annotation getAnnotation(Class cls)
  {
    return null;
  }

  @Override
  public com.fasterxml.jackson.databind.introspect.AnnotatedMember getMember()
  {
    return null;
  }

  @Override
  public void depositSchemaProperty(com.fasterxml.jackson.databind.jsonFormatVisitors.JsonObjectFormatVisitor visitor, SerializerProvider provider)
  {
  }

  @Override
  public com.fasterxml.jackson.annotation.JsonInclude.Value findPropertyInclusion(com.fasterxml.jackson.databind.cfg.MapperConfig mapperConfig, Class cls)
  {
    return null;
  }

  @Override
  public PropertyName getFullName()
  {
    return com.fasterxml.jackson.databind.PropertyName.NO_NAME;
  }

  @Override
  public String getName()
  {
    return "";
  }

  @Override
  public com.fasterxml.jackson.databind.PropertyMetadata getMetadata()
  {
    return PropertyMetadata.STD_REQUIRED_OR_OPTIONAL;
  }

  @Override
  public PropertyName getWrapperName()
  {
    return null;
  }

  @Override
  public java.lang.annotation.Annotation getContextAnnotation(Class cls)
  {
    return null;
  }

  @Override
  public boolean isRequired()
  {
    return false;
  }

  @Override
  public boolean isVirtual()
  {
    return false;
  }

  @Override
  public com.fasterxml.jackson.annotation.JsonFormat.Value findFormatOverrides(com.fasterxml.jackson.databind.AnnotationIntrospector introspector)
  {
    return com.fasterxml.jackson.annotation.JsonFormat.Value.empty();
  }

  @Override
  public java.util.List<PropertyName> findAliases(com.fasterxml.jackson.databind.cfg.MapperConfig<?> config)
  {
    return java.util.Collections.emptyList();
  }

  /**
   * After the first NoSuchMethodError clears the flag, this call and every later one return
   * view.getAlpha() instead.
   */
  public float getTransitionAlpha(View view)
  {
    if (alphaApiAvailable) {
      try {
        return AlphaCompat.getTransitionAlpha(view);
      } catch (NoSuchMethodError unused) {
        alphaApiAvailable = false;
      }
    }
    return view.getAlpha();
  }

  /**
   * Unlike the alpha methods there is no fallback: when the API is missing, the matrix is simply
   * not applied, now or on any later call.
   */
  public void setAnimationMatrix(View view, Matrix matrix)
  {
    if (matrixApiAvailable) {
      try {
        StreamDecoderContract.setAnimationMatrix(view, matrix);
        return;
      } catch (NoSuchMethodError unused) {
        matrixApiAvailable = false;
        return;
      }
    }
  }

  public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom)
  {
    Method declaredMethod;
    // Look up the hidden View.setFrame(int, int, int, int) once and cache it
    if (!setFrameLookedUp) {
      try {
        Class cls = Integer.TYPE;
        // Integer.TYPE is the primitive int class, so the lookup matches four int parameters and
        // not Integer ones.
        declaredMethod = View.class.getDeclaredMethod("setFrame", cls, cls, cls, cls);
        setFrameMethod = declaredMethod;
        declaredMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
        Log.i("ViewUtilsApi19", "Failed to retrieve setFrame method", e);
      }
      // Marked as looked up even after a failure, so a missing method is logged once and later
      // calls skip it silently.
      setFrameLookedUp = true;
    }
    declaredMethod = setFrameMethod;
    if (declaredMethod != null) {
      try {
        declaredMethod.invoke(view, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom));
      } catch (IllegalAccessException unused2) {
      } catch (InvocationTargetException e) {
        // An exception thrown inside setFrame is unwrapped and rethrown unchecked; an
        // IllegalAccessException is ignored and leaves the frame as it was.
        throw new RuntimeException(e.getCause());
      }
    }
  }

  /**
   * logger2.background must be a RoundedDrawable and logger2.cardView a CardView, or the casts
   * throw ClassCastException. The drawable is rebuilt and redrawn only when elevation, compat
   * padding or corner overlap changed, but padding is recomputed on every call.
   */
  public void setCardElevation(float elevation, CardDelegate logger2)
  {
    RoundedDrawable roundedDrawable = (RoundedDrawable)((Drawable) logger2.background);
    CardView cardView = (CardView) logger2.cardView;
    boolean useCompatPadding = cardView.getUseCompatPadding();
    boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
    if ((elevation != roundedDrawable.elevation) || (roundedDrawable.useCompatPadding != useCompatPadding) || (roundedDrawable.preventCornerOverlap != preventCornerOverlap)) {
      roundedDrawable.elevation = elevation;
      roundedDrawable.useCompatPadding = useCompatPadding;
      roundedDrawable.preventCornerOverlap = preventCornerOverlap;
      // Bounds are recomputed before invalidateSelf so the redraw uses the new values.
      roundedDrawable.updateBounds(null);
      roundedDrawable.invalidateSelf();
    }
    updatePadding(logger2);
  }

  /**
   * Mirrors getTransitionAlpha: it writes through AlphaCompat until that is found missing, then
   * always falls back to view.setAlpha.
   */
  public void setTransitionAlpha(View view, float alpha)
  {
    boolean available = alphaApiAvailable;
    if (available) {
      try {
        AlphaCompat.setTransitionAlpha(view, alpha);
        return;
      } catch (NoSuchMethodError unused) {
        alphaApiAvailable = false;
      }
    }
    view.setAlpha(alpha);
  }

  /**
   * mViewFlags is looked up reflectively once; if it is absent or the write is refused, the call
   * changes nothing.
   */
  public void setViewFlags(View view, int visibility)
  {
    if (!viewFlagsLookedUp) {
      try {
        viewFlagsField = View.class.getDeclaredField("mViewFlags");
        viewFlagsField.setAccessible(true);
      } catch (NoSuchFieldException unused) {
        Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
      }
      viewFlagsLookedUp = true;
    }
    if (viewFlagsField != null) {
      try {
        // Example: flags 0x1C with visibility 4 gives 0x1C & ~0xC = 0x10, then 0x10 | 4 = 0x14.
        // The value passed in should use only bits 0xC, as View.VISIBLE (0), INVISIBLE (4) and
        // GONE (8) do, or other flag bits are set too.
        int flags = viewFlagsField.getInt(view);
        // Clear the visibility bits (0xC) and merge in the given value
        viewFlagsField.setInt(view, (flags & -13) | visibility);
      } catch (IllegalAccessException unused) {
      }
    }
  }

  /**
   * As with setAnimationMatrix, a missing API turns this call and every later one into a silent
   * no-op.
   */
  public void setInverseMatrix(View view, Matrix matrix)
  {
    if (inverseMatrixApiAvailable) {
      try {
        StreamDecoderContract.setInverseMatrix(view, matrix);
        return;
      } catch (NoSuchMethodError unused) {
        inverseMatrixApiAvailable = false;
        return;
      }
    }
  }

  public void setOffsetMatrix(View view, Matrix matrix)
  {
    if (offsetMatrixApiAvailable) {
      try {
        StreamDecoderContract.setOffsetMatrix(view, matrix);
        return;
      } catch (NoSuchMethodError unused) {
        offsetMatrixApiAvailable = false;
        return;
      }
    }
  }

  /**
   * Without compat padding, all four sides are zeroed and no shadow math runs.
   */
  public void updatePadding(CardDelegate logger2)
  {
    if (!((CardView) logger2.cardView).getUseCompatPadding()) {
      logger2.setShadowPadding(0, 0, 0, 0);
      return;
    }
    Drawable drawable = (Drawable) logger2.background;
    RoundedDrawable roundedDrawable = (RoundedDrawable)drawable;
    float elevation = roundedDrawable.elevation;
    float radius = roundedDrawable.radius;
    CardView cardView = (CardView) logger2.cardView;
    boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
    // Math.ceil rounds up to whole pixels, so a computed 3.2 becomes 4 while 3.0 stays 3.
    int horizontalPadding = (int) Math.ceil(ShadowPadding.horizontalPadding(elevation, radius, preventCornerOverlap));
    CardView cardView2 = (CardView) logger2.cardView;
    boolean preventCornerOverlap2 = cardView2.getPreventCornerOverlap();
    // Horizontal padding goes to left and right; vertical padding goes to top and bottom, computed
    // twice from the same inputs and so equal.
    logger2.setShadowPadding(horizontalPadding, (int) Math.ceil(ShadowPadding.verticalPadding(elevation, radius, preventCornerOverlap2)), horizontalPadding, (int) Math.ceil(ShadowPadding.verticalPadding(elevation, radius, preventCornerOverlap2)));
  }

  @Override
  public String toString() {
    // Only type 5 has its own name, matching apply, which hands back its input unchanged; other
    // types use Object's default string.
    switch (this.type) {
      case 5:
        return "IdentityFunction";
      default:
        return super.toString();
    }
  }

  @Override
  public Object apply(Object obj) {
    return obj;
  }

  /**
   * Codes 6, 7 and 8 log at error level and cast serializable to Throwable, so for them it must be
   * a Throwable or null. Every other code logs at debug and ignores serializable; code 9 and any
   * unlisted code log an empty message.
   */
  @Override
  public void logResult(int code, Serializable serializable) {
    String message;
    switch (code) {
      case 1:
        message = "RESULT_INSTALL_SUCCESS";
        break;
      case 2:
        message = "RESULT_ALREADY_INSTALLED";
        break;
      case 3:
        message = "RESULT_UNSUPPORTED_ART_VERSION";
        break;
      case 4:
        message = "RESULT_NOT_WRITABLE";
        break;
      case 5:
        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        break;
      case 6:
        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        break;
      case 7:
        message = "RESULT_IO_EXCEPTION";
        break;
      case 8:
        message = "RESULT_PARSE_EXCEPTION";
        break;
      case 10:
        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        break;
      case 11:
        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        break;
      default:
        message = "";
        break;
    }
    if (code == 6 || code == 7 || code == 8) {
      Log.e("ProfileInstaller", message, (Throwable) serializable);
    } else {
      Log.d("ProfileInstaller", message);
    }
  }

  @Override
  public void logCompressedDiagnostic() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  /**
   * Ignores the finished task and always yields null as the continuation result.
   */
  @Override
  public Object then(Task fetchTask) {
    return null;
  }

  /**
   * Each branch fetches a holder, casts it to its expected type and reads one value with a().
   * Boolean and Long results come back boxed, 11 and 12 return a String, and 15 returns an int.
   * Types outside 6 to 15, including 5, take the default branch.
   */
  @Override
  public Object get() {
    Object value;
    // getClass() calls act as null checks on the flag holders and values
    switch (this.type) {
      case 6:
        ((A2_2) (B2_2) y2.b.get()).getClass();
        value = A2_2.b.a();
        ((Boolean)value).getClass();
        break;
      case 7:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = z2_2.I.a();
        ((Long)value).getClass();
        break;
      case 8:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = z2_2.U.a();
        ((Long)value).getClass();
        break;
      case 9:
        ((w3_2) (x3_2) u3_2.b.get()).getClass();
        value = w3_2.d.a();
        ((Long)value).getClass();
        break;
      case 10:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = z2_2.F.a();
        ((Long)value).getClass();
        break;
      case 11:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = (String) z2_2.X.a();
        break;
      case 12:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = (String) z2_2.e.a();
        break;
      case 13:
        ((N3_2) (K3_2) L3_2.b.get()).getClass();
        value = N3_2.b.a();
        ((Boolean)value).getClass();
        break;
      case 14:
        ((C3_2) (D3_2) A3_2.b.get()).getClass();
        value = C3_2.a.a();
        ((Boolean)value).getClass();
        break;
      case 15:
        ((z2_2) (v2_2) x2_2.b.get()).getClass();
        value = z2_2.M.a();
        // Narrows the Long to int by keeping only the low 32 bits, so 4294967297 (2^32 + 1)
        // becomes 1.
        return (int) ((Long) value).longValue();
      default:
        ((p3_2) (m3_2) n3.b.get()).getClass();
        value = p3_2.a.a();
        ((Boolean)value).getClass();
        break;
    }
    return value;
  }

  /**
   * Each call builds a new single-thread executor whose thread factory gets a name from
   * StorageUtils' simple name plus _singleThread and its own AtomicLong starting at 0; the caller
   * owns its shutdown.
   */
  @Override
  public Object createExecutor() {
    String concat = StorageUtils.class.getSimpleName().concat("_singleThread");
    if (concat == null) {
      throw new IllegalArgumentException();
    }
    AtomicLong atomicLong = new AtomicLong(0L);
    Boolean bool = Boolean.TRUE;
    return Executors.newSingleThreadExecutor(new NamedThreadFactory(concat, atomicLong, bool, 5));
  }

  @Override
  public HttpServer create(Context context, CallbackRequestHandler callback) {
    // A new LocalHttpServer is created on every call, with the callback passed through as is.
    return new LocalHttpServer(context, callback);
  }

  /**
   * Content types are matched by prefix, so trailing parameters such as a charset still match. A
   * CA certificate yields a Collection CertStore holding that one certificate, while an RA
   * response must be CMS SignedData and yields a store of all its certificates and CRLs. A null or
   * other content type throws InvalidContentTypeException naming both accepted types.
   */
  @Override
  public Object parseCertificate(String contentType, byte[] content) throws InvalidContentException, InvalidContentTypeException {
    CertStore certStore;
    CertificateFactory instance;
    if (contentType != null && contentType.startsWith("application/x-x509-ca-cert")) {
      try {
        // Failing to get an X509 factory has nothing to do with the content, so it surfaces as a
        // RuntimeException rather than InvalidContentException.
        instance = CertificateFactory.getInstance("X509");
        try {
          // Empty or malformed bytes make generateCertificate throw a CertificateException, which
          // the inner GeneralSecurityException catch turns into InvalidContentException.
          Set certificateChain = Collections.singleton((X509Certificate) ((CertificateFactory) instance).generateCertificate(new ByteArrayInputStream(content)));
          return CertStore.getInstance("Collection", new CollectionCertStoreParameters(certificateChain));
        } catch (GeneralSecurityException e) {
          throw new InvalidContentException(e);
        }
      } catch (CertificateException e) {
        throw new RuntimeException(e);
      }
    } else if (contentType == null || !contentType.startsWith("application/x-x509-ca-ra-cert")) {
      throw new InvalidContentTypeException(contentType, "application/x-x509-ca-cert", "application/x-x509-ca-ra-cert");
    } else if (content.length == 0) {
      throw new InvalidContentException("Expected a SignedData object, but response was empty");
    } else {
      try {
        org.bouncycastle.cms.CMSSignedData signedData = new org.bouncycastle.cms.CMSSignedData(content);
        // The certificate and CRL stores taken from the SignedData are merged by
        // JcaCertStoreBuilder into one JCA CertStore; CMS or security failures become
        // InvalidContentException.
        return new JcaCertStoreBuilder().addCertificates(signedData.getCertificates()).addCRLs(signedData.getCRLs()).build();
      } catch (CMSException | GeneralSecurityException e) {
        throw new InvalidContentException(e);
      }
    }
  }
}
