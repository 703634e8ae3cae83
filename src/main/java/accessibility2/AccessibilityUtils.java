package accessibility2;

import android.accessibilityservice.AccessibilityService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.webkit.URLUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Набор методов для анализа {@link AccessibilityEvent}, {@link AccessibilityWindowInfo} и {@link AccessibilityNodeInfo}.
 */
public abstract class AccessibilityUtils {

  /**
   * Статический фильтр для поиска node.
   */
  public static final ClassNameFilter classNameFilter = new ClassNameFilter();

  /**
   * Собрать в {@code result} node, удовлетворяющие {@link #classNameFilter}, начиная с {@code node}
   * и далее по дочерним node (не более двух результатов, глубина меньше 96).
   *
   * @param node объект {@link AccessibilityNodeInfo} начиная с которого будет начат поиск или {@code null}.
   * @return {@code true} = хотя бы 1 node удовлетворяет требованиям фильтра
   */
  public static final boolean collectMatchingNodes(List<AccessibilityNodeInfo> result,
      AccessibilityNodeInfo node, int depth) {

    // Stops once two nodes are collected or depth reaches 96. A null child from a failed getChild
    // is skipped here.
    if (node == null || depth >= 96 || result.size() >= 2) {
      return false;
    } else if (classNameFilter.matches(node)) {
      result.add(node);
      return true;
    } else {
      boolean nodesAdded = false;

      // Rechecking the result size stops the loop as soon as a deeper call reaches two.
      for (int i = 0; i < node.getChildCount() && result.size() < 2; i++) {
        AccessibilityNodeInfo child = null;
        try {
          child = node.getChild(i);
        } catch (SecurityException e) {
          // дочерняя node недоступна
        } catch (NullPointerException e) {
          // дочерняя node недоступна
        }

        // The result is true if this subtree added at least one node.
        nodesAdded |= collectMatchingNodes(result, child, depth + 1);
      }

      return nodesAdded;
    }
  }

  /**
   * Проверить, содержит ли {@code str} {@code fragment} без учета регистра.
   *
   * @param str строка или {@code null}
   * @param fragment строка или {@code null}
   * @return {@code true} = {@code fragment} присутствует в {@code str}
   */
  public static final boolean containsIgnoreCase(CharSequence str, CharSequence fragment) {
    // Null or empty on either side gives false, even for an empty fragment. Lowercasing follows
    // the device's default locale.
    return !TextUtils.isEmpty(str)
        && !TextUtils.isEmpty(fragment)
        && str.toString().toLowerCase(Locale.getDefault())
          .contains(fragment.toString().toLowerCase(Locale.getDefault()));
  }

  /**
   * Проверить, есть ли в node узлы с определенным текстом.
   */
  public static final boolean hasNodeWithText(AccessibilityNodeInfo node, String text) {
    if (node == null) {
      return false;
    } else {
      // The text is matched by the platform's own search, which also looks at descendants of node.
      List<AccessibilityNodeInfo> resourceIdNodes = node.findAccessibilityNodeInfosByText(text);

      return resourceIdNodes != null && !resourceIdNodes.isEmpty();
    }
  }

  /**
   * Содержит ли имя пакета события подстроку {@code patternChars}.
   *
   * @param patternChars подстрока
   * @return {@code true} = имя пакета события содержит {@code patternChars}
   */
  public static final boolean eventPackageContains(AccessibilityEvent event, String patternChars) {
    // An event without a package name gives false.
    return containsIgnoreCase(event.getPackageName(), patternChars);
  }

  /**
   * Искать в дереве node первую, соответствующую {@code filter}.
   * Поиск выполняется, пока глубина {@code depth} меньше 96.
   */
  public static final AccessibilityNodeInfo findNodeByFilter(AccessibilityNodeInfo node, ClassNameFilter filter, int depth) {
    // This is a depth-first, pre-order search, so a matching parent wins over its children. The
    // depth limit is the same 96 as in collectMatchingNodes.
    if(node != null && depth < 96) {
      if (filter.matches(node)) {
        return node;
      }

      for(int i = 0; i < node.getChildCount(); i++) {
        AccessibilityNodeInfo child = null;
        try {
          child = node.getChild(i);
        } catch (SecurityException e) {
          // дочерняя node недоступна
        } catch (NullPointerException e) {
          // дочерняя node недоступна
        }

        // A child that could not be fetched is passed as null and yields null.
        AccessibilityNodeInfo result = findNodeByFilter(child, filter, depth + 1);
        if (result != null) {
          return result;
        }
      }
    }
    return null;
  }

  /**
   * The parts are joined with no separator: ["Hello", "World"] gives "HelloWorld". An empty list
   * gives "".
   */
  public static final String getEventText(AccessibilityEvent event) {
    StringBuilder sb = new StringBuilder();

    for (CharSequence s : event.getText()) {
      sb.append(s);
    }

    return sb.toString();
  }

  /**
   * Искать первую node с идентификатором {@code resId}.
   */
  public static final AccessibilityNodeInfo findNodeByViewId(AccessibilityNodeInfo root, String resId) {
    AccessibilityNodeInfo result = null;

    // Any Throwable, including a null root, yields null.
    try {
      List<AccessibilityNodeInfo> resourceIdNodes = root.findAccessibilityNodeInfosByViewId(resId);

      if (resourceIdNodes != null && resourceIdNodes.size() > 0) {
        result = resourceIdNodes.get(0);
      }
    } catch (Throwable e) {
      // результат остается null
    }

    return result;
  }

  /**
   * Безопасное извлечение имени пакета {@link AccessibilityNodeInfo}.
   *
   * @return имя пакета или пустая строка, если имя пакета отсутствует
   */
  public static final String getPackageNameOrEmpty(AccessibilityNodeInfo source) {
    // source must be non-null; only a missing name is turned into "".
    CharSequence packageName = source.getPackageName();
    return packageName != null ? packageName.toString() : "";
  }

  /**
   * Безопасное извлечение текста из {@link AccessibilityNodeInfo}.
   *
   * @return текст или пустая строка, если текст отсутствует
   */
  public static final String getTextOrEmpty(AccessibilityNodeInfo source) {
    CharSequence text = source.getText();
    return text != null ? text.toString() : "";
  }

  /**
   * Without a service, the call goes to AccessibilityClientHelper.rootNodeProvider and is not
   * wrapped in try/catch.
   */
  public static final AccessibilityNodeInfo getRootNode(AccessibilityService accessibilityService) {
    AccessibilityNodeInfo result = null;

    if(accessibilityService != null)
    {
      try {
        result = accessibilityService.getRootInActiveWindow();
      } catch (Throwable e) {
        // результат остается null
      }
    } else {
      result = AccessibilityClientHelper.rootNodeProvider.getRootNode();
    }

    return result;
  }

  /**
   * Получить список {@link AccessibilityWindowInfo} сервиса или пустой список.
   */
  public static final List<AccessibilityWindowInfo> getWindowList(AccessibilityService accessibilityService) {
    // When the service returns a list, that list itself is returned. A null service gives an empty
    // list.
    List<AccessibilityWindowInfo> presentWindows = new ArrayList<AccessibilityWindowInfo>();

    try {
      List<AccessibilityWindowInfo> listen = accessibilityService.getWindows();
      if (listen != null) {
        presentWindows = listen;
      }
    } catch (Throwable e) {
      // возвращается пустой список
    }

    return presentWindows;
  }

  /**
   * Включен ли сервис приложения в настройках специальных возможностей.
   */
  public static final boolean isServiceEnabled(Context context) {
    // This creates the dispatcher if none is alive, because the component name comes from it.
    String serviceComponent = AccessibilityDispatcher.getInstance(context).serviceComponent;

    boolean listed = isServiceListed(context, serviceComponent);
    boolean enabled = isServiceEnabledInSettings(context, serviceComponent);
    return listed && enabled;
  }

  /**
   * Содержит ли список включенных сервисов {@code serviceComponent}.
   */
  public static boolean isServiceListed(Context context, String serviceComponent) {
    ArrayList<String> servicesValue = new ArrayList<String>();
    ContentResolver resolver = context.getApplicationContext().getContentResolver();

    int accessibilityEnabled = 0;
    try {
      accessibilityEnabled = Settings.Secure.getInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED);
    } catch (Settings.SettingNotFoundException e) {
      // по умолчанию 0
    }

    TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

    // The list is read only when the accessibility setting is exactly 1; otherwise the result is
    // false.
    if (accessibilityEnabled == 1) {
      String settingValue = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

      if (settingValue != null) {
        // The setting is a colon-separated list such as "a/B:c/D". Entries are compared ignoring
        // case.
        colonSplitter.setString(settingValue);
        while (colonSplitter.hasNext()) {
          servicesValue.add(colonSplitter.next());
        }
      }
    }

    for (String svc : servicesValue) {
      if (svc.equalsIgnoreCase(serviceComponent)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Включен ли компонент {@code serviceComponent} в настройках.
   */
  public static boolean isServiceEnabledInSettings(Context context, String serviceComponent) {
    ContentResolver resolver = context.getApplicationContext().getContentResolver();

    int accessibilityEnabled = 0;

    try {
      accessibilityEnabled = Settings.Secure.getInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED);
    } catch (Settings.SettingNotFoundException e) {
      // по умолчанию 0
    }

    TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

    if (accessibilityEnabled == 1) {
      String settingValue = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

      if (settingValue != null) {
        colonSplitter.setString(settingValue);
        while (colonSplitter.hasNext()) {
          if (colonSplitter.next().equalsIgnoreCase(serviceComponent)) {
            return true;
          }
        }
      }
    }

    return false;
  }


  /**
   * Проверить, похожа ли строка на сетевую ссылку.
   */
  public static final boolean isValidUrl(String rawUrlString) {
    // rawUrlString must be non-null. Strings of three characters or fewer are always rejected.
    String urlString = rawUrlString.toLowerCase(Locale.getDefault());

    if (urlString.length() > 3) {
      // lookingAt requires the pattern to match only at the start, not the whole string.
      return URLUtil.isNetworkUrl(urlString) || UrlPatterns.pattern.matcher(urlString).lookingAt();
    } else {
      return false;
    }
  }

  /**
   * Null text and CharSequence types other than SpannableString count as plain. Only underline or
   * background-color spans make text non-plain.
   */
  public static final boolean isPlainText(AccessibilityNodeInfo node) {
    boolean result = true;
    CharSequence text = node.getText();

    if (text instanceof SpannableString) {
      UnderlineSpan[] underlineSpans = ((SpannableString)text).getSpans(0, ((SpannableString)text).length(), UnderlineSpan.class);
      result = underlineSpans == null || underlineSpans.length == 0;

      if (result) {
        BackgroundColorSpan[] backgroundSpans = ((SpannableString)text).getSpans(0, ((SpannableString)text).length(), BackgroundColorSpan.class);
        result = backgroundSpans == null || backgroundSpans.length == 0;
      }
    }

    return result;
  }

  /**
   * Запустить системные настройки специальных возможностей.
   *
   * @param context текущий контекст
   */
  public static final void openAccessibilitySettings(Context context) {
    Intent action = AccessibilityIntents.settingsIntent;

    int miuiVersion = -1;
    try {
      @SuppressWarnings("rawtypes")
      Class miuiPropertiesClass = Class.forName("android.os.SystemProperties");

      @SuppressWarnings({ "rawtypes", "unchecked" })
      Method getMethod = miuiPropertiesClass.getDeclaredMethod("get", String.class);

      Object miuiVersionNameObject = getMethod.invoke(miuiPropertiesClass, "ro.miui.ui.version.name");

      if (miuiVersionNameObject instanceof String) {
        String miuiVersionStr = (String)miuiVersionNameObject;
        if (miuiVersionStr.length() > 1) {
          // The first character is dropped before parsing, so "V12" gives 12. A non-numeric value
          // throws and falls back to -1.
          miuiVersion = Integer.parseInt(miuiVersionStr.substring(1));
        }
      }
    } catch (Exception ex) {
      miuiVersion = -1;
    }

    // особый экран настроек используется только на MIUI 10+ при Android 9+, если он доступен
    boolean useSettingsIntent = false;
    if (miuiVersion >= 10 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      PackageManager pm = context.getPackageManager();
      ResolveInfo activityInfo = pm.resolveActivity(action, PackageManager.MATCH_DEFAULT_ONLY);

      // The special screen is used only if it resolves to an exported activity that needs no
      // permission.
      if (activityInfo != null
          && activityInfo.activityInfo != null
          && activityInfo.activityInfo.exported
          && TextUtils.isEmpty(activityInfo.activityInfo.permission)) {
        try {
          // This splits "package:type/name" into three groups for getIdentifier.
          Pattern pattern = Pattern.compile("(.+):(.+)/(.+)");
          Matcher matcher = pattern.matcher("com.android.settings:string/more_installed_services_title");

          if (matcher.matches()) {
            String packageName = matcher.group(1);
            String resourceType = matcher.group(2);
            String resourceName = matcher.group(3);

            Resources resources = pm.getResourcesForApplication(packageName);
            // getIdentifier returns 0 when the resource does not exist.
            if (resources != null && resources.getIdentifier(resourceName, resourceType, packageName) != 0) {
              useSettingsIntent = true;
            }
          }
        } catch (PackageManager.NameNotFoundException e) {
          // используется стандартный экран настроек
        }
      }
    }
    if (!useSettingsIntent) {
      action = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
    }

    // NEW_TASK is required because context may not be an Activity.
    action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    action.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    action.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    action.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

    context.startActivity(action);
  }

  public static AccessibilityNodeInfo getEventSource(AccessibilityEvent event) {
    AccessibilityNodeInfo result = null;

    // Null input and any Throwable from getSource both yield null.
    if (event == null) {
      return null;
    }

    try {
      result = event.getSource();
    } catch (Throwable throwable) {
      // результат остается null
    }

    return result;
  }

  /**
   * Whether the event's package or class name starts with the given name; a null value matches
   * nothing.
   */
  public static boolean matches(CharSequence value, String name) {
    return value != null && value.toString().startsWith(name);
  }

  /**
   * Whether the connection to the accessibility service is still being made.
   */
  public static boolean isServicePending(java.util.concurrent.Future<?> connection) {
    return connection != null && !connection.isDone();
  }
}
