package accessibility2;

import android.util.SparseArray;

import app.bridge.CompositeCallback;
import app.core2.CompatHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Содержит дополнительные методы доступа к параметрам
 * {@link android.view.accessibility.AccessibilityInteractionClient}, получаемые через reflection.
 */
@SuppressWarnings("JavaReflectionMemberAccess")
public abstract class AccessibilityClientHelper {

  /**
   * Запросить корень активного окна у {@link android.view.accessibility.AccessibilityInteractionClient}
   * через его метод {@code getRootInActiveWindow(int)}; если метод недоступен, используется запасная реализация.
   */
  public static final RootNodeProvider rootNodeProvider;

  /**
   * Экземпляр {@link android.view.accessibility.AccessibilityInteractionClient} или {@code null}.
   */
  public static final Object clientInstance;

  /**
   * Значение {@code sConnectionCache} клиента или пустой {@link SparseArray}.
   */
  public static final SparseArray connectionCache;

  static {
    // Must run first, because both fields below are looked up on the class of this instance.
    clientInstance = getClientInstance();

    if (clientInstance != null) {
      // результат поиска метода не используется
      getDeclaredMethod(clientInstance.getClass(), "findAccessibilityNodeInfoByViewId",
          int.class, int.class, long.class, int.class);
    }

    // getDeclaredMethod sees only methods declared on this exact class, not inherited ones.
    RootNodeProvider provider = null;
    if (clientInstance != null) {
      try {
        Method method = clientInstance.getClass().getDeclaredMethod("getRootInActiveWindow", int.class);
        provider = new CompositeCallback(method)::findNode;
      } catch (Exception e) {
        // используется запасная реализация
      }
    }
    // rootNodeProvider is never null: if the lookup fails for any reason, the CompatHelper
    // fallback is used.
    rootNodeProvider = provider != null ? provider : new CompatHelper(4);

    SparseArray cache = null;
    if (clientInstance != null) {
      try {
        Field field = getDeclaredField(clientInstance.getClass(), "sConnectionCache");
        if (field != null) {
          // The object argument is ignored for a static field, so passing the field itself here
          // has no effect.
          Object value = field.get(field);
          if (value instanceof SparseArray) {
            cache = (SparseArray) value;
          }
        }
      } catch (Exception e) {
        // используется пустой кеш
      }
    }
    // connectionCache is never null: an absent field or a value that is not a SparseArray yields a
    // new, empty array.
    connectionCache = cache != null ? cache : new SparseArray();
  }

  /**
   * Значение {@code AccessibilityInteractionClient#getInstance()} или {@code null}.
   */
  private static Object getClientInstance() {
    // Any failure, such as a missing class, a missing method or denied access, yields null.
    try {
      Class<?> cls = Class.forName("android.view.accessibility.AccessibilityInteractionClient");
      Method getInstance = cls.getDeclaredMethod("getInstance");
      return getInstance.invoke(cls);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Only NoSuchMethodException becomes null; any other exception reaches the caller.
   */
  private static Method getDeclaredMethod(Class<?> cls,
      String methodName, Class<?>... parameterTypes) {
    try {
      return cls.getDeclaredMethod(methodName, parameterTypes);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  /**
   * Any failure yields null. On success the field is made accessible, so callers can read it
   * without another step.
   */
  private static Field getDeclaredField(Class<?> cls, String fieldName) {
    try {
      Field result = cls.getDeclaredField(fieldName);
      result.setAccessible(true);
      return result;
    } catch (Exception e) {
      return null;
    }
  }

}
