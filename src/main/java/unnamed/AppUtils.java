/*
 * Gathers static helpers for an Android security app: reflective conversion of
 * @Parameter-annotated objects to and from DTOs, XML params nodes, JSON, hashes and deep equality;
 * compact string codecs for punishment sets and app-control entries; and dialog, fragment, view,
 * analytics, licensing, password-policy and compliance helpers. The reflective helpers all work
 * the same way. getParameterFields lists a class's public annotated fields, each field or value is
 * classified as Boolean, Integer, String, Enum, Collection or Object, and the method recurses into
 * Collection and Object values. Shared static state covers the lazily loaded EULA index, the
 * analytics tracker (null turns the analytics helpers into no-ops), the cached setting tabs and
 * the one-time reaction set, which is changed only under the class lock. An instance holds only
 * sync settings and answers the Condition check from the installer state.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferArray;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.dto.reflection.Parameter;
import com.dorrarex.components.dto.reflection.Parameters$Type;
import com.dorrarex.components.io.IOUtils;
import com.dorrarex.components.utils.StringUtils;
import com.dorrarex.components.views.ScreenOrientation;
import com.dorrarex.components.views.sidebar.SideBarLayout;
import com.evvania.R;
import com.evvania.analytics.application.actions.InstallChannel$Channel;
import com.evvania.antivirus.AntivirusScanType;
import com.evvania.antivirus.gui.AvSelectFolderActivity;
import com.evvania.endpoint.compliance.Policies;
import com.evvania.endpoint.compliance.Policy;
import com.evvania.endpoint.compliance.PolicyChecker;
import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.endpoint.compliance.PunishmentType;
import com.evvania.issues.KisIssuesActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;
import com.evvania.settings.KisSettingView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppUtils implements Condition {

	/**
	 * Set only after a successful parse, so a failed read leaves it false and the next
	 * getEulaIndex call tries the asset again.
	 */
	public static boolean eulaIndexLoaded;
	/**
	 * Stays 0 until the index asset has been parsed; getEulaIndex returns this value even when
	 * loading failed.
	 */
	public static int eulaIndex;
	/**
	 * Analytics tracker; while it is null, sendTiming, sendEvent and setGaDimension send and log
	 * nothing.
	 */
	public static EasyTracker tracker;

	/**
	 * Null until the first one-time reaction call loads it from shared preferences; the reaction
	 * methods read and change it only while holding the AppUtils class lock.
	 */
	public static volatile Set<PunishmentType> onetimeReactions;
	public final AdditionalSyncSettings syncSettings;
	/**
	 * Built once by getSettingTabs as an unmodifiable view and returned as is on later calls.
	 */
	public static Collection<SettingTab> settingTabs;


	public AppUtils(AdditionalSyncSettings syncSettings) {
		this.syncSettings = syncSettings;
	}


	/**
	 * The condition holds when the installer ini reports its state as user-defined.
	 */
	@Override
	public boolean isMet() {
		return AppContext.getInstallerIni().state.isUserDefined();
	}


	/**
	 * A negative index leaves the position out of the message: checkReference(null, 2) throws
	 * "Reference 2 is null", while readGzip's -1 gives "Reference is null".
	 */
	public static void checkReference(Object reference, int index) {
		if (reference == null) {
			String message = index >= 0 ? "Reference " + index + " is null" : "Reference is null";
			throw new NullPointerException(message);
		}
	}


	/**
	 * Decompresses the whole stream into memory, reading 16 KiB at a time; the caller still owns
	 * the stream and must close it.
	 */
	public static byte[] readGzip(GZIPInputStream inputStream) throws IOException {
		checkReference(inputStream, -1);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] data = new byte[16*1024];
		int len = inputStream.read(data);

		// The loop ends at the first read that returns no bytes, which for this non-empty buffer
		// means end of stream (-1).
		while (len > 0) {
			baos.write(data, 0, len);
			len = inputStream.read(data);
		}

		return baos.toByteArray();
	}


	/**
	 * Synchronized so the flag and the value are set together. Reads the first line of the
	 * kms_eula.index asset as an integer. An I/O error, a missing line (Integer.valueOf(null)
	 * throws NumberFormatException) or non-numeric text is logged, and the current value (0 if
	 * never loaded) is returned.
	 */
	public static synchronized int getEulaIndex(Context context) {
		if (!eulaIndexLoaded) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(context.getAssets().open("kms_eula.index")));
				eulaIndex = Integer.valueOf(reader.readLine());
				eulaIndexLoaded = true;
			} catch (IOException e) {
				KMSLog.logException(e);
			} catch (NumberFormatException e) {
				KMSLog.logException(e);
			} finally {
				IOUtils.closeQuietly(reader);
			}
		}
		return eulaIndex;
	}


	/**
	 * Fixed display order; AntiSpam is inserted only on devices with telephony, so the list has
	 * six or seven entries.
	 */
	public static ArrayList<KisSettingView> getSettingViews() {
		ArrayList<KisSettingView> settingViews = new ArrayList<KisSettingView>();
		settingViews.add(KisSettingView.AntiVirus);
		settingViews.add(KisSettingView.AntiTheft);
		settingViews.add(KisSettingView.WebProtection);
		if (DeviceCapabilities.hasTelephony()) {
			settingViews.add(KisSettingView.AntiSpam);
		}
		settingViews.add(KisSettingView.AdditionalSettings);
		settingViews.add(KisSettingView.Reports);
		settingViews.add(KisSettingView.Synchronization);
		return settingViews;
	}


	/**
	 * Unlike getSettingViews, this includes every KisSettingView value with no telephony filter,
	 * and the result is cached in settingTabs after the first call.
	 */
	public static Collection<? extends SettingTab> getSettingTabs() {
		if(settingTabs == null){
			ArrayList tempSettingTabs = new ArrayList();
			Collections.addAll(tempSettingTabs, KisSettingView.values());
			settingTabs = Collections.unmodifiableCollection(tempSettingTabs);
		}
		return settingTabs;
	}


	/**
	 * The checked row is 2 minus the stored monitor value, so the list runs opposite to the stored
	 * values: stored 2 checks row 0 and stored 0 checks row 2. The cancel button gets no listener;
	 * selections go to ProtectionModeClickListener with the selector.
	 */
	public static Dialog createProtectionModeDialog(FragmentActivity activity) {
		ProtectionModeSelector selector = new ProtectionModeSelector(activity);
		int checkedItem = 2 - ((Integer)((MonitorSettings)Settings2.instance.getSection(5)).getValue(0)).intValue();
		AlertDialogBuilder builder = new AlertDialogBuilder(selector.context);
		builder.params.title = builder.params.context.getText(R.string.str_select_protection_mode_dialog_title);
		builder.params.negativeButtonText = builder.params.context
				.getText(R.string.str_select_protection_mode_dialog_btn_cancel);
		builder.params.negativeButtonListener = null;
		return builder.setSingleChoiceItemsWithSubtitles(R.array.select_protection_mode_dialog_titles,
				R.array.select_protection_mode_dialog_subtitles, checkedItem,
				new ProtectionModeClickListener(selector, null)).create();
	}


	/**
	 * DONT_KILL_APP lets the manifest component state change without the package manager stopping
	 * the running app process.
	 */
	public static void setComponentEnabled(Application app, Class target, boolean enabled) {
		ComponentName compId = new ComponentName(app, target);
		PackageManager pm = app.getPackageManager();
		final int setting = enabled
				? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				: PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		pm.setComponentEnabledSetting(compId, setting, PackageManager.DONT_KILL_APP);
	}


	/**
	 * Writes each punishment's numeric id followed by one space, so ids 3 and 5 give "3 5 " and an
	 * empty set gives "". parsePunishments reads this format back.
	 */
	public static StringBuilder serializePunishments(Set<PunishmentType> collection) {
		StringBuilder sb = new StringBuilder();
		for (PunishmentType value : collection) {
			int intValue = EnumIdMapper.getId(value);
			sb.append(intValue).append(" ");
		}
		return sb;
	}


	/**
	 * Null or empty input yields an empty set. A token that is not an integer throws
	 * NumberFormatException, and repeated ids collapse because the result is an EnumSet.
	 */
	public static EnumSet<PunishmentType> parsePunishments(String punishmentIds) {
		EnumSet<PunishmentType> values;

		if (StringUtils.isEmpty(punishmentIds)) {
			values = EnumSet.noneOf(PunishmentType.class);
		} else {
			IdToEnum<PunishmentType> idToEnum = EnumIdMapper.createEnumMap(PunishmentType.class);
			values = EnumSet.noneOf(PunishmentType.class);
			// Splitting on single spaces can produce empty tokens for doubled spaces; the isEmpty
			// check below skips them.
			String[] ids = punishmentIds.split(" ");
			for (String id : ids) {
				if (!StringUtils.isEmpty(id)) {
					int intValue = Integer.parseInt(id);
					values.add(idToEnum.fromId(intValue));
				}
			}
		}
		return values;
	}


	public static LinkedList<ParameterField> getParameterFields(Class type) {
		LinkedList<ParameterField> fields = Lists.newLinkedList();
		for (Field field : type.getFields()) {
			Parameter annotation = field.getAnnotation(Parameter.class);
			if (annotation != null) {
				fields.add(new ParameterField(annotation, field));
			}
		}
		return fields;
	}


	/**
	 * Walks the object depth-first and appends plain values to buffer.items in field order. A null
	 * Boolean or Integer is skipped, a null String is added as "", and a null enum is added as id
	 * 0, so it matches an enum whose id is 0. Collection elements and nested objects are walked
	 * through their own annotated fields.
	 */
	public static void collectHashItems(Object object, HashBuffer buffer) {
		if (object != null) {
			for (ParameterField param:getParameterFields(object.getClass())) {
				switch (param.type) {
					case Boolean: {
						Boolean value = (Boolean)param.read(object);
						if (value != null) {
							buffer.items.add(value);
						}
						break;
					}
					case Integer: {
						Integer value = (Integer)param.read(object);
						if (value != null) {
							buffer.items.add(value);
						}
						break;
					}
					case String: {
						String stringValue = (String)param.read(object);
						String value = Strings.nullToEmpty(stringValue);
						if (value != null) {
							buffer.items.add(value);
						}
						break;
					}
					case Enum: {
						Enum value = (Enum)param.read(object);
						Integer id = (value != null) ? EnumIdMapper.getId(value) : 0;
						if (id != null) {
							buffer.items.add(id);
						}
						break;
					}
					case Collection: {
						Collection col = (Collection)param.read(object);
						if (col != null) {
							for (Object item : col) {
								collectHashItems(item, buffer);
							}
						}
						break;
					}
					case Object: {
						collectHashItems(param.read(object), buffer);
						break;
					}
					default: {
						throw new RuntimeException("Unexpected entry type");
					}
				}
			}
		}
	}


	/**
	 * Writes four fields per entry (name, package, url, type id), each followed by the U+0FC4
	 * separator. An empty string is written as a single space because StringTokenizer skips empty
	 * tokens, and null is appended as the text "null". For example, name "Mail", package "", url
	 * null and type id 3 give "Mail", " ", "null", "3", each followed by the separator.
	 */
	public static String serializeAppControlEntries(Set<AppControlEntry> set) {
		StringBuilder builder = new StringBuilder();
		for (AppControlEntry entry : set) {
			String tmp = entry.name;
			if (tmp != null && tmp.equals(""))
				tmp = " ";
			builder.append(tmp).append('\u0FC4');
			tmp = entry.packageName;
			if (tmp != null && tmp.equals(""))
				tmp = " ";
			builder.append(tmp).append('\u0FC4');
			tmp = entry.url;
			if (tmp != null && tmp.equals(""))
				tmp = " ";
			builder.append(tmp).append('\u0FC4');
			tmp = String.valueOf(entry.type.getId());
			if (tmp != null && tmp.equals(""))
				tmp = " ";
			builder.append(tmp).append('\u0FC4');
		}
		return builder.toString();
	}


	/**
	 * Inverse of serializeAppControlEntries: a " " token becomes "" and "null" becomes null, so a
	 * real field whose text is a single space or "null" does not come back unchanged. Every four
	 * tokens complete one entry, and a trailing incomplete group is dropped. The input must not be
	 * null, and a type token of "null" makes Integer.valueOf throw NumberFormatException.
	 */
	public static LinkedHashSet<AppControlEntry> parseAppControlEntries(String values) {
		LinkedHashSet<AppControlEntry> set = new LinkedHashSet<AppControlEntry>();
		if (!values.equals("")) {
			int index = 0;
			AppControlEntry entry = new AppControlEntry();
			StringTokenizer st = new StringTokenizer(values, "\u0FC4");
			while (st.hasMoreTokens()) {
				String tmp = st.nextToken();
				if (tmp.equals(" "))
					tmp = "";
				else if (tmp.equals("null"))
					tmp = null;
				switch (index) {
					case 0: {
						entry.name = tmp;
						break;
					}
					case 1: {
						entry.packageName = tmp;
						break;
					}
					case 2: {
						entry.url = tmp;
						break;
					}
					case 3: {
						// The type token is read as an integer id and mapped back through
						// AppControlType.valueOf.
						entry.type = AppControlType.valueOf(Integer.valueOf(tmp));
						break;
					}
					default: {
						throw new IllegalArgumentException("Wrong index of field");
					}
				}
				// After the fourth field the finished entry is stored and a fresh one is started,
				// so entries never share fields.
				if (index == 3) {
					set.add(entry);
					entry = new AppControlEntry();
					index = 0;
				} else {
					index++;
				}
			}
		}
		return set;
	}


	/**
	 * Iterative hash over an object graph, using an explicit stack instead of recursion. Each
	 * popped value adds its own contribution as hash = hash*31 + current, and a null value
	 * contributes 0 but still shifts the hash. For example, the root "a" gives 31*1 + 97 = 128.
	 * Collections and objects mix in Class.hashCode, an identity hash, so results can only be
	 * compared within one process run. Arithmetic wraps silently on int overflow.
	 */
	public static int computeHash(Serializable root) {
		int hash = 1;
		Stack<Object> objectsCollector = new Stack<Object>();
		objectsCollector.push(root);

		while (!objectsCollector.empty()) {
			int currentHash = 0;
			Object nextValue = objectsCollector.pop();
			Parameters$Type type;
			if (nextValue != null) {
				Class<?> valueClass = nextValue.getClass();
				type = ParameterField.typeOf(valueClass);
				switch (type) {
					case Boolean:
					case Integer:
					case String:
					case Enum: {
						currentHash = nextValue.hashCode();
						break;
					}
					// A collection adds its class hash and pushes its items. The stack pops them
					// in reverse, so the last item is mixed in first.
					case Collection: {
						currentHash = valueClass.hashCode();
						Collection collection = (Collection)nextValue;
						for(Object item : collection) {
							objectsCollector.push(item);
						}
						break;
					}
					// Each annotated parameter name is folded into the object's own contribution,
					// and its value is pushed to be hashed separately later.
					case Object: {
						currentHash = nextValue.getClass().hashCode();
						LinkedList<ParameterField> params = getParameterFields(nextValue.getClass());
						for (ParameterField param : params) {
							currentHash = currentHash*31 + param.parameter.value().hashCode();
							Object obj2Hash = param.read(nextValue);
							objectsCollector.push(obj2Hash);
						}
						break;
					}
					default:
						throw new RuntimeException("Unsupported entry type: " + type);
				}
			}
			hash = hash * 31 + currentHash;
		}

		return hash;
	}


	/**
	 * Scans the buffer while it grows, raising len by the length of each inserted suffix. The
	 * inserted text holds no special characters, so stepping over it on later iterations changes
	 * nothing. For example, "a<b" becomes "a&lt;b" and len grows from 3 to 6. When nothing is
	 * escaped, the original string object is returned. A null message throws from the StringBuffer
	 * constructor.
	 */
	public static String escapeXml(String message) {
		boolean escaped = false;
		StringBuffer buffer = new StringBuffer(message);
		int len = buffer.length();
		for (int i = 0; i < len; i++) {
			switch (buffer.charAt(i)) {
				case '"': {
					escaped = true;
					buffer.setCharAt(i, '&');
					buffer.insert(i + 1, "quot;");
					len += 5;
					break;
				}
				case '\'': {
					escaped = true;
					buffer.setCharAt(i, '&');
					buffer.insert(i + 1, "apos;");
					len += 5;
					break;
				}
				case '<': {
					escaped = true;
					buffer.setCharAt(i, '&');
					buffer.insert(i + 1, "lt;");
					len += 3;
					break;
				}
				case '>': {
					escaped = true;
					buffer.setCharAt(i, '&');
					buffer.insert(i + 1, "gt;");
					len += 3;
					break;
				}
				case '&': {
					escaped = true;
					// The '&' stays in place and only "amp;" is inserted after it, giving "&amp;".
					buffer.insert(i + 1, "amp;");
					len += 4;
					break;
				}
			}
		}
		return escaped ? buffer.toString() : message;
	}


	/**
	 * Returns the value named by the node's xsi:type attribute: an Integer, a Boolean, the raw
	 * text (string, wstring and base64Binary alike; base64 is not decoded here), a parsed
	 * ParamsNode or a DataList. It returns null when no xsi:type attribute matches. The node must
	 * be an element, since getAttributes gives null for other node types.
	 */
	public static Object readTypedValue(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		for (int i = 0; i < nodeMap.getLength(); ++i) {
			if (nodeMap.item(i) instanceof Attr) {
				Attr item = (Attr)nodeMap.item(i);
				if ("xsi:type".equals(item.getName())) {
					String typeName = item.getValue();
					if ("xsd:int".equals(typeName)) {
						return Integer.valueOf(getNodeInt(node));
					} else if ("xsd:boolean".equals(typeName)) {
						return Boolean.valueOf(getNodeBoolean(node));
					} else if ("xsd:string".equals(typeName)) {
						return getNodeText(node);
					} else if ("xsd:wstring".equals(typeName)) {
						return getNodeText(node);
					} else if ("xsd:base64Binary".equals(typeName)) {
						return getNodeText(node);
					} else if ("param:params".equals(typeName)) {
						return ParamsNode.parse(node);
					} else if ("param:arrayvalue".equals(typeName)) {
						return DataList.parseItems(node);
					}
				}
			}
		}
		return null;
	}


	/**
	 * "true" and "false" are matched exactly; any other text is parsed as an integer, where 0
	 * means false and any other number true. So "2" gives true, while "" or "yes" throws
	 * NumberFormatException.
	 */
	public static boolean getNodeBoolean(Node node) {
		String text = getNodeText(node);
		boolean result = true;
		if (!"true".equals(text)) {
			if ("false".equals(text)) {
				result = false;
			} else {
				if (Integer.parseInt(text) == 0) {
					result = false;
				}
			}
		}
		return result;
	}


	/**
	 * Null or empty text reads as 0; other text must be a plain integer, with no surrounding
	 * spaces, or parseInt throws.
	 */
	public static int getNodeInt(Node node) {
		String text = getNodeText(node);
		return !Strings.isNullOrEmpty(text) ? Integer.parseInt(text) : 0;
	}


	/**
	 * Concatenates only direct TEXT_NODE children, so CDATA sections and text inside child
	 * elements are left out. A node with no text children yields "", and only a null node yields
	 * null.
	 */
	public static String getNodeText(Node node) {
		if (node == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); ++i) {
			Node item = nodes.item(i);
			if (item.getNodeType() == Node.TEXT_NODE) {
				sb.append(item.getNodeValue());
			}
		}
		return sb.toString();
	}


	/**
	 * Sends a timing hit with no label, then logs the same values; nothing happens while tracker
	 * is null.
	 */
	public static void sendTiming(String category, long intervalInMilliseconds, String name) {
		if (tracker != null) {
			tracker.send(MapBuilder.createTiming(category, intervalInMilliseconds, name, null)
					.build());
			KMSLog.debug("GA", "timing " + category + " time=\"" + intervalInMilliseconds + "\" name=\"" + name
					+ "\" label=" + (String)null);
		}
	}


	/**
	 * The dimension is stored on the tracker rather than sent on its own, so it applies to the
	 * hits sent after it.
	 */
	public static void setGaDimension(int index, String value) {
		if (tracker != null) {
			tracker.set(Fields.customDimension(index), value);
			KMSLog.debug("GA", "set dimension[" + index + "]=" + value);
		}
	}


	/**
	 * Produces "<id>_<unique device id>_<Build.MODEL>", where id is the certificate report id when
	 * set, otherwise the installer's customer id. For example, an empty report id and customer id
	 * "C1" give "C1_" followed by the device id, "_" and the model. With neither set, the result
	 * starts with "_".
	 */
	public static String buildClientId() {
		String clientId = Utils.getUniqueId(KMSApplication.appContext);
		InstallerIni installerIni = AppContext.getInstallerIni();
		String cuid = installerIni.customerId != null ? installerIni.customerId : "";
		String reportId = ((String)((CertificateSettings)Settings2.instance.getSection(19)).getValue(0));
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(reportId)) {
			builder.append(reportId);
		} else {
			builder.append(cuid);
		}
		builder.append("_");
		builder.append(clientId).append("_");
		builder.append(Build.MODEL);

		return builder.toString();
	}


	/**
	 * A non-null tag prevents adding a second dialog under the same tag, while a null tag always
	 * adds. commitAllowingStateLoss lets this run after the activity has saved its state, at the
	 * risk of the transaction not being restored.
	 */
	public static void showFragment(DialogFragment fragment, String tag, FragmentManager fragmentManager) {
		if (tag == null || fragmentManager.findFragmentByTag(tag) == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(fragment, tag);
			transaction.commitAllowingStateLoss();
		}
	}


	/**
	 * Nothing is posted when the fragment is null or no longer attached to an activity; otherwise
	 * the task runs on the UI thread wrapped for both the activity and the fragment.
	 */
	public static void runOnUiThread(Fragment fragment, Runnable task) {
		if (fragment != null) {
			Activity activity = fragment.getActivity();
			FragmentTaskRunnable runnable = new FragmentTaskRunnable(fragment, task);
			if (activity != null) {
				activity.runOnUiThread(new ActivityTaskRunnable(activity, runnable));
			}
		}
	}


	/**
	 * Both keys arrive base64-encoded; they are decoded to UTF-8 text and parsed by
	 * CertificateParser. A one-certificate chain and the private key are stored under certAlias in
	 * an empty in-memory PKCS12 keystore, and the same password protects the key entry and the
	 * keystore file. Every failure, including bad base64 or a null password, is rethrown as
	 * CertificateException.
	 */
	public static byte[] makePkcs12(String publicKey, String privateKey, String password, String certAlias)
			throws CertificateException {
		ByteArrayOutputStream os = null;
		try {
			String publicKeyStr = base64DecodeUtf8(publicKey);
			String privateKeyStr = base64DecodeUtf8(privateKey);

			Certificate[] chain = { CertificateParser.parseCertificate(publicKeyStr) };
			PrivateKey pKey = CertificateParser.parsePrivateKey(privateKeyStr);

			KeyStore caKs = KeyStore.getInstance("PKCS12");
			// A KeyStore must be loaded before entries can be set; load(null, null) creates an
			// empty one.
			caKs.load(null, null);
			caKs.setKeyEntry(certAlias, pKey, password.toCharArray(), chain);

			os = new ByteArrayOutputStream();
			caKs.store(os, password.toCharArray());
			return os.toByteArray();
		} catch (Exception e) {
			throw new CertificateException("Unable to make KMCS#12 certificate: " + e.getMessage(), e);
		} finally {
			Utils.closeSafely(os);
		}
	}


	/**
	 * Base64.DEFAULT tolerates line breaks in the input; malformed base64 throws
	 * IllegalArgumentException from Base64.decode. UTF-8 is always supported, so the
	 * RuntimeException branch is not expected to run.
	 */
	public static String base64DecodeUtf8(String publicKey) {
		byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
		try {
			return new String(decoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Splits at the last slash: "a/b/c" gives group "a/b" and prefix "c", and "a/" gives group "a"
	 * and prefix "". A path with no slash becomes the group with a null prefix.
	 */
	public static PathParts splitPath(String path) {
		int lastIndexOfSlash = path.lastIndexOf('/');
		String prefix = null;
		String groupId;
		if (lastIndexOfSlash == -1) {
			groupId = path;
		} else {
			groupId = path.substring(0, lastIndexOfSlash);
			prefix = path.substring(lastIndexOfSlash + 1, path.length());
		}
		return new PathParts(groupId, prefix);
	}


	/**
	 * Inverse of splitPath: joinPath("a/b", "c") gives "a/b/c". A null or empty id returns the
	 * group alone, so splitting and rejoining "a/" yields "a".
	 */
	public static String joinPath(String groupId, String id) {
		return id == null || id.isEmpty() ? groupId : groupId + '/' + id;
	}


	/**
	 * Store origin picks the family and auto-activation outranks admin-console parameters. For
	 * example, gPlay false, autoActivation false and kscParams true give KscPackage.
	 */
	public static InstallChannel$Channel installChannel(boolean gPlay, boolean autoActivation, boolean kscParams) {
		InstallChannel$Channel channel;
		if (gPlay) {
			if (autoActivation) {
				channel = InstallChannel$Channel.GPlayAutoActivation;
			} else {
				if (kscParams) {
					channel = InstallChannel$Channel.GPlayKscParameters;
				} else {
					channel = InstallChannel$Channel.GPlayOrganic;
				}
			}
		} else {
			if (autoActivation) {
				channel = InstallChannel$Channel.SiteAutoActivation;
			} else {
				if (kscParams) {
					channel = InstallChannel$Channel.KscPackage;
				} else {
					channel = InstallChannel$Channel.SiteOrganic;
				}
			}
		}
		return channel;
	}


	/**
	 * Writes the values back to back with DataOutputStream and no type tags: Integer as 4
	 * big-endian bytes, String as modified UTF-8 with a 2-byte length, Boolean as 1 byte, Long as
	 * 8 bytes, Byte as 1 byte, and byte[] and Hashable bytes raw with no length. For example, [1,
	 * true] gives 00 00 00 01 01. A null element throws NullPointerException naming its index, and
	 * any other type throws IllegalArgumentException.
	 */
	public static byte[] serializeToBytes(List<?> data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		try {
			for (int i = 0; i < data.size(); i++) {
				Object value = data.get(i);
				if (value == null) {
					String msg = "Object at " + i + " is null";
					throw new NullPointerException(msg);
				}
				if (value instanceof Integer) {
					int intValue = ((Integer)value).intValue();
					dos.writeInt(intValue);
				} else if (value instanceof String) {
					String stringValue = (String)value;
					dos.writeUTF(stringValue);
				} else if (value instanceof Boolean) {
					boolean boolValue = ((Boolean)value).booleanValue();
					dos.writeBoolean(boolValue);
				} else if (value instanceof Long) {
					long longValue = ((Long)value).longValue();
					dos.writeLong(longValue);
				} else if (value instanceof Byte) {
					byte byteValue = ((Byte)value).byteValue();
					dos.writeByte(byteValue);
				} else if (value instanceof byte[]) {
					byte[] byteArray = (byte[])value;
					dos.write(byteArray);
				} else if (value instanceof Hashable) {
					Hashable hashable = (Hashable)value;
					byte[] hashBytes = hashable.serializeForHash();
					dos.write(hashBytes);
				} else {
					String msg = value.getClass().toString() + " is not serializable class";
					throw new IllegalArgumentException(msg);
				}
			}
			return bos.toByteArray();
		} finally {
			dos.close();
		}
	}


	/**
	 * Issues a GET with 5-second connect and read timeouts and lets the client follow redirects.
	 * It then reads the final target host and request that the client recorded in the execution
	 * context. The result is the host's text form followed by the last request's URI, normally a
	 * path. Any exception along the way, such as a missing context attribute, is printed and
	 * yields null.
	 */
	public static String fetchRedirectUrl(String url) {
		try {
			DefaultHttpClient httpClient = new RedirectingHttpClient();
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpContext localContext = new BasicHttpContext();
			HttpGet getRequest = new HttpGet(url);
			try {
				// A failed execution is only printed. The context may still hold the last host and
				// request reached before the failure, and those are used below.
				httpClient.execute(getRequest, localContext);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager releases connections whether or not execute
				// succeeded; the context attributes stay readable afterwards.
				httpClient.getConnectionManager().shutdown();
			}

			HttpHost target = (HttpHost) localContext.getAttribute("http.target_host");
			HttpUriRequest realRequest = (HttpUriRequest) localContext.getAttribute("http.request");
			return target + realRequest.getURI().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Sends an analytics event, where value may be null, and logs the same fields; this is a no-op
	 * while tracker is null.
	 */
	public static void sendEvent(String category, String action, String desc, Long value) {
		if (tracker != null) {
			tracker.send(MapBuilder.createEvent(category, action, desc, value).build());
			KMSLog.debug("GA", "event " + category + " action=\"" + action + "\" desc=\"" + desc + "\" value=" + value);
		}
	}


	/**
	 * Exactly one dialog is shown: the license-expired notice when the license does not allow
	 * feature 8, otherwise the scan chooser.
	 */
	public static void showStatusDialog(FragmentActivity activity) {
		boolean isAntiVirusAvaliableForLicense = AppContext.getNotifier().getChecker().isFeatureAllowed(8);
		if (!isAntiVirusAvaliableForLicense) {
			LicenseExpiredInfoDialog.show(activity.getSupportFragmentManager());
		}
		if (isAntiVirusAvaliableForLicense) {
			ScanChooserDialog.show(activity.getSupportFragmentManager());
		}
	}


	/**
	 * Returns the installed package's versionName, or the given default when the package lookup
	 * fails or the name is blank.
	 */
	public static String getAppVersion(String defautVersion) {
		String version = defautVersion;
		try {
			Context context = KMSApplication.appContext;
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if (!StringUtils.isBlank(packageInfo.versionName)) {
				version = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			KMSLog.logException(e);
		}
		return version;
	}


	/**
	 * Status 2 builds the reset-default dialog, whose continue action is the positive button. Any
	 * other status builds the select-default dialog, whose continue action sits on the negative
	 * button. In both, the default browser's label is formatted into a resource string that is
	 * then parsed as HTML, so the resource may carry markup.
	 */
	public static CustomAlertDialog createBrowserDialog(Context context, int statusCode, ClickCallback clickCallback) {
		PackageManager packageManager = context.getPackageManager();
		BrowserState browserState = new BrowserResolver().findDefaultBrowser(packageManager, context);

		CustomAlertDialog dialog;
		if (statusCode == 2) {
			AppSettingsClickListener onStartPressed = new AppSettingsClickListener(browserState, clickCallback, statusCode, context);
			String dialogText = String
					.format(
							context.getString(R.string.settings_detail_ap_reset_default_dialog_text),
							browserState.defaultBrowserLabel);
			AlertDialogBuilder builder = new AlertDialogBuilder(context);
			builder.params.title = builder.params.context.getText(R.string.settings_detail_ap_reset_default_dialog_title);
			Spanned message = Html.fromHtml(dialogText);
			builder.params.message = message;
			builder.params.positiveButtonText = builder.params.context
					.getText(R.string.settings_detail_ap_reset_default_dialog_btn_continue);
			builder.params.positiveButtonListener = onStartPressed;
			dialog = builder.create();
		} else {
			String dialogText = String
					.format(
							context.getString(R.string.settings_detail_ap_select_default_dialog_text),
							browserState.defaultBrowserLabel);
			BrowserOpenClickListener onStartPressed = new BrowserOpenClickListener(clickCallback, statusCode, context);
			AlertDialogBuilder builder = new AlertDialogBuilder(context);
			builder.params.title = builder.params.context.getText(R.string.settings_detail_ap_select_default_dialog_title);
			Spanned message = Html.fromHtml(dialogText);
			builder.params.message = message;
			builder.params.negativeButtonText = builder.params.context
					.getText(R.string.settings_detail_ap_select_default_dialog_btn_continue);
			builder.params.negativeButtonListener = onStartPressed;
			dialog = builder.create();
		}

		return dialog;
	}


	public static boolean isLicenseStateValid(LicenseState licenseState) {
		int ticketCode = licenseState.getTicketCode();
		// Valid only for ticket codes 1, 2, 5, 6 and 7; any other code, such as 0, 3 or 4, is
		// invalid.
		return (ticketCode == 1) || (ticketCode == 5) || (ticketCode == 6)|| (ticketCode == 7) || (ticketCode == 2);
	}


	/**
	 * License type 2 always needs activation. Type 0 needs it only while license setting 12 of
	 * section 15 is false, and every other type never does.
	 */
	public static boolean needsActivation(LicenseInfo2 license) {
		return (license.licenseType == 2)
				|| ((license.licenseType == 0)
				&& (((Boolean)((LicenseSettings) Settings2.instance
				.getSection(15)).getValue(12)).booleanValue() == false));
	}


	/**
	 * Entries are added in display order. Screen 15 is added only when the AdminKitSync check is
	 * on and the assets root contains client.p12. Screen 7 is added only when the installer state
	 * is not fully initialized and the same check is on. The final screen 5 is always last.
	 */
	public static ScreenSequence buildWizardSequence() {
		ScreenSequence sequence = new ScreenSequence(true);
		sequence.addEntry(0, true, 0, AlwaysShownCondition.getInstance());
		sequence.addEntry(10, true, 11, AlwaysShownCondition.getInstance());
		sequence.addEntry(6, false, 0, EulaCondition.instance);
		sequence.addEntry(13, true, 0, AlwaysShownCondition.getInstance());
		sequence.addEntry(14, true, 0, AlwaysShownCondition.getInstance());
		sequence.addEntry(3, false, 0, new ActivationReadinessCheck(null));
		boolean kasperskyEnabled = AdminKitSync.isKasperskyEnabled();
		if (kasperskyEnabled) {
			boolean kscPackage;
			try {
				// list("") lists the top level of the APK's assets folder; an I/O error is treated
				// as no package being present.
				String[] assetNames = KMSApplication.getInstance().getResources().getAssets().list("");
				kscPackage = Arrays.asList(assetNames).contains("client.p12");
			} catch (IOException e) {
				KMSLog.logException(e);
				kscPackage = false;
			}
			if (kscPackage) {
				sequence.addEntry(15, true, 0, AlwaysShownCondition.getInstance());
			}
		}
		InstallerIni installerIni = AppContext.getInstallerIni();
		if (!installerIni.state.isFullyInitialized()) {
			boolean snowdropEnabled = AdminKitSync.isKasperskyEnabled();
			if (snowdropEnabled) {
				sequence.addEntry(7, true, 0, AlwaysShownCondition.getInstance());
			} else {
				KMSLog.log("Current security engine is not LabAdminKit => skip endpoint settings wizard step.");
			}
		}
		sequence.addEntry(5, true, 8, AlwaysShownCondition.getInstance());
		return sequence;
	}


	/**
	 * Opens the status sidebar when it is closed and closes it otherwise. Layouts without the
	 * sidebar view only log a warning.
	 */
	public static void toggleStatusSidebar(Activity activity) {
		SideBarLayout sideBarLayout = (SideBarLayout)activity.findViewById(R.id.statuses_sidebar);
		if (sideBarLayout == null) {
			KMSLog.warn(activity.getClass().getSimpleName(), "Statuses side bar is not found!");
		} else {
			boolean isOpen = sideBarLayout.slidingViewState == SideBarLayout.SlidingViewState.Opened;
			if (isOpen) {
				sideBarLayout.closeSlidingView();
			} else {
				sideBarLayout.openSlidingView();
			}
		}
	}


	/**
	 * Apply buttons use the one-argument IssueButton constructor with the apply text; otherwise
	 * the close text is passed along with true.
	 */
	public static IssueButton createButton(int stringApplyMsg, int stringCloseMsg, boolean applyButton) {
		Application app = AppContext.getApplication();
		if (applyButton) {
			return new IssueButton(app.getString(stringApplyMsg));
		} else {
			return new IssueButton(app.getString(stringCloseMsg), true);
		}
	}


	/**
	 * Identity and null checks come first, then both values must have exactly the same runtime
	 * class, so a subclass never equals its parent. Plain types use equals. Collections compare
	 * element by element in iteration order and must end together: [1,2] against [1,2,3] fails
	 * once the first iterator runs out. Objects compare their annotated fields pairwise, by
	 * parameter name and then recursively by value.
	 */
	public static boolean deepEquals(Object a, Object b) {
		if (a == b) return true;
		if (a == null) return false;
		if (b == null) return false;
		Class<?> type1 = a.getClass();
		Class<?> type2 = b.getClass();
		if (type1 != type2) {
			return false;
		}

		Parameters$Type type = ParameterField.typeOf(type1);
		switch (type) {
			case Boolean:
			case Integer:
			case String:
			case Enum: {
				return a.equals(b);
			}
			case Collection: {
				Iterable aColl = (Iterable)a;
				Iterable bColl = (Iterable)b;
				Iterator iterA = aColl.iterator();
				Iterator iterB = bColl.iterator();
				while(iterA.hasNext() && iterB.hasNext()) {
					Object aItem = iterA.next();
					Object bItem = iterB.next();
					if (!deepEquals(aItem, bItem)) {
						return false;
					}
				}
				return !iterA.hasNext() && !iterB.hasNext();
			}
			case Object: {
				Class<?> aClass = a.getClass();
				Class<?> bClass = b.getClass();
				if (aClass != bClass) {
					return false;
				}

				LinkedList<ParameterField> aList = getParameterFields(aClass);
				LinkedList<ParameterField> bList = getParameterFields(bClass);
				Iterator aIter = aList.iterator();
				Iterator bIter = bList.iterator();
				// The loop stops as soon as either field list runs out, and the objects are equal
				// only when both run out together.
				do {
					if (!aIter.hasNext() || !bIter.hasNext()) {
						return !aIter.hasNext() && !bIter.hasNext();
					}
					ParameterField aField = (ParameterField)aIter.next();
					ParameterField bField = (ParameterField)bIter.next();
					if (!aField.parameter.value().equals(bField.parameter.value())) {
						return false;
					}
					Object aValue = aField.read(a);
					Object bValue = bField.read(b);
					if (!deepEquals(aValue, bValue)) {
						return false;
					}
				} while (true);
			}
			default: {
				throw new RuntimeException("Unsupported entry type: " + type);
			}
		}
	}


	/**
	 * Visible frame height minus getMaxSideFraction, floored at 0. With percent 0.5, a 600-wide by
	 * 1000-high frame gives 1000 - 500 = 500, while a 1000-wide by 600-high frame gives 600 - 500
	 * = 100. The percent must lie in [0, 1].
	 */
	public static int getVisibleHeightOffset(FragmentActivity activity, float percent) {
		checkPercentage(percent);
		Rect displayFrame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(
				displayFrame);
		// With top forced to 0, height() equals the frame's bottom, so the height is measured from
		// the top of the screen.
		displayFrame.top = 0;
		float displayHeight = displayFrame.height();
		int contentViewTop = AppUtils.getMaxSideFraction(activity, percent);
		return Math.max((int)(displayHeight - contentViewTop), 0);
	}


	/**
	 * Scales the longer visible side: 0.25 of a 1080 by 1920 frame gives 480. Truncation to int
	 * rounds toward zero.
	 */
	public static int getMaxSideFraction(Activity activity, float percent) {
		checkPercentage(percent);
		Rect displayFrame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(
				displayFrame);
		displayFrame.top = 0;
		return (int)(Math.max(displayFrame.height(), displayFrame.width()) * percent);
	}


	/**
	 * Scales the visible width, with the frame's top reset to 0 as in the other fraction helpers.
	 */
	public static int getWidthFraction(FragmentActivity activity, float percent) {
		checkPercentage(percent);
		Rect displayFrame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(
				displayFrame);
		displayFrame.top = 0;
		return (int)(displayFrame.width() * percent);
	}


	/**
	 * Scales the shorter visible side: 0.5 of a 1080 by 1920 frame gives 540.
	 */
	public static int getMinSideFraction(FragmentActivity activity, float percent) {
		checkPercentage(percent);
		Rect displayFrame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(
				displayFrame);
		displayFrame.top = 0;
		return (int)(Math.min(displayFrame.height(), displayFrame.width()) * percent);
	}


	/**
	 * Compares width and height of the visible frame, so equal sides report Square.
	 */
	public static ScreenOrientation getScreenOrientation(Activity activity) {
		Rect displayFrame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(
				displayFrame);
		displayFrame.top = 0;
		if (displayFrame.width() < displayFrame.height()) {
			return ScreenOrientation.Portrait;
		} else if (displayFrame.width() > displayFrame.height()) {
			return ScreenOrientation.Landscape;
		} else {
			return ScreenOrientation.Square;
		}
	}


	/**
	 * Accepts 0 and 1 inclusive; 1.5 or -0.1 throw IllegalArgumentException.
	 */
	public static void checkPercentage(float percent) {
		if (percent > 1f || percent < 0f) {
			throw new IllegalArgumentException("Percentage value is incorrect: " + percent
					+ ", should be from 0 to 1.");
		}
	}


	/**
	 * Big-endian encoding: 0x01020304 gives {1, 2, 3, 4} and -1 gives four 0xFF bytes. The first
	 * byte needs no mask because the cast keeps only the low 8 bits.
	 */
	public static byte[] toBytes(int value) {
		return new byte[] { (byte)(value >> 24), (byte)(value >> 16 & 0xff), (byte)(value >> 8 & 0xff), (byte)value };
	}


	/**
	 * Null data returns null. YUV frames are compressed at quality 100 over the whole picture size
	 * taken from parameters, which must match the frame. The output buffer is pre-sized to the
	 * input length. An IOException is printed and leaves null, and any other picture format throws
	 * RuntimeException.
	 */
	public static byte[] toJpeg(byte[] data, boolean isFrontCamera, Camera.Parameters parameters) {
		byte[] result = null;
		if (data != null) {
			int pictureFormat = parameters.getPictureFormat();
			// NV16, NV21 and YUY2 frames are compressed to JPEG, JPEG frames are copied as is
			if (pictureFormat == 17 || pictureFormat == 20 || pictureFormat == 16) {
				int width = parameters.getPictureSize().width;
				int height = parameters.getPictureSize().height;
				YuvImage image = new YuvImage(data, pictureFormat, width, height, null);
				Rect rect = new Rect(0, 0, width, height);
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length);
					BufferedOutputStream out = new BufferedOutputStream(bytes);
					try {
						image.compressToJpeg(rect, 100, out);
						out.flush();
						result = bytes.toByteArray();
					} finally {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (pictureFormat == 256) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length);
				BufferedOutputStream out = null;
				try {
					out = new BufferedOutputStream(bytes);
					out.write(data);
					out.flush();
					result = bytes.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				throw new RuntimeException("Don't support picture format - " + pictureFormat);
			}
		}
		return result;
	}


	/**
	 * Walks the filtered events from the end of the list and stops at the first one more than 5
	 * seconds old. This assumes the list runs oldest to newest. A match needs both the URL (param
	 * 0) and the reason (param 1) to be equal after normalizing through StringUtils.getNotNull.
	 */
	public static boolean wasReportedRecently(String url, String reason) {
		List<Event> vecEvents = Reports.getFilteredEventsInVector(32);
		long currTime = System.currentTimeMillis();
		int millseconds = 5 * 1000;
		for (int i = vecEvents.size() - 1; i >= 0; --i) {
			Event event = vecEvents.get(i);
			if ((currTime - event.getTime()) > millseconds) {
				return false;
			}
			String nullUrl = StringUtils.getNotNull(event.param(0));
			String nullReason = StringUtils.getNotNull(event.param(1));
			if (nullUrl.equals(url) && nullReason.equals(reason)) {
				return true;
			}
		}

		return false;
	}


	/**
	 * The same URL blocked for the same reason within 5 seconds is reported only once.
	 */
	public static void addWebBlockingEvent(Context context, String url) {
		String reason = context.getString(R.string.web_site_blocking_reason_by_admin);
		if (!wasReportedRecently(url, reason)) {
			Reports.add(64, new Serializable[] { url, reason });
		}
	}


	/**
	 * A ticket is valid once the latest known time (time sources or system clock) has reached its
	 * start date, less one day of slack for clock drift. A clock further behind means a wrong
	 * current date.
	 */
	public static boolean isTicketValid(long ticketStartDate) {
		// getLatestTime returns 0 when no source is available, so the system clock then decides.
		// For example, with start date D, a time of D minus 23 hours passes and D minus 25 hours
		// fails.
		long now = Math.max(getLatestTime(), System.currentTimeMillis());
		return now >= ticketStartDate - java.util.concurrent.TimeUnit.DAYS.toMillis(1);
	}

	/**
	 * Returns true when no available time source reports a time at or after policySkipTime,
	 * including when there are no sources at all.
	 */
	public static boolean noTimeSourceReached(long policySkipTime) {
		for (TimeSource taker : AppContext.getTasks()) {
			if (taker.isAvailable() && taker.currentTimeMillis() >= policySkipTime) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Takes the largest time among available sources; with none available it returns 0.
	 */
	public static long getLatestTime() {
		long latest = 0;
		for (TimeSource taker : AppContext.getTasks()) {
			if (taker.isAvailable()) {
				long time = taker.currentTimeMillis();
				if(time > latest) {
					latest = time;
				}
			}
		}
		return latest;
	}


	/**
	 * Only section 0, items 0, 1, 2, 4, 5 and 6 have a text provider; item 3 and every other
	 * section throw IllegalArgumentException.
	 */
	public static <T> ResourceTextProvider<T> createTextProvider(int sectionId, int itemId) {
		if (sectionId == 0) {
			switch (itemId) {
				case 0: {
					return new ResourceArrayTextProvider(
							R.string.str_av_scan_object_types_objects_title, R.array.scan_checked_object_types, -1);
				}
				case 1: {
					return new RangeSpec<T>(
							R.string.str_av_scan_cure_params_cure_title,
							R.string.str_av_scan_cure_params_cure_subtitle);
				}
				case 2: {
					return new ResourceArrayTextProvider(
							R.string.str_av_scan_object_types_objects_title, R.array.virus_action_types,
							R.string.str_av_scan_cure_params_cure_notpossible_subtitle);
				}
				case 4: {
					return new ResourceArrayTextProvider(R.string.str_av_scan_params_scantime_title,
							R.array.auto_scan_modes, R.string.str_av_scan_params_scantime_subtitle);
				}
				case 5: {
					return new DateTimeFormat(R.string.str_av_scan_params_scantime_time_title,
							R.string.str_av_scan_params_scantime_time_subtitle);
				}
				case 6: {
					return new ResourceArrayTextProvider(R.string.str_av_scan_params_scantime_day_title,
							R.array.week_days, R.string.str_av_scan_params_scantime_day_subtitle);
				}
			}
		}
		throw viewNotDefinedError(sectionId, itemId);
	}


	/**
	 * Throws the same IllegalArgumentException when the section has no entry for itemId or no text
	 * provider exists for it.
	 */
	public static CheckableItem createSettingItem(int sectionId, int itemId) {
		SettingItem settingItem = (SettingItem) Settings2.instance.getSection(sectionId).getEntry(itemId);
		if (settingItem != null) {
			ResourceTextProvider textProvider = createTextProvider(sectionId, itemId);
			if (textProvider != null) {
				return textProvider.createPreference(sectionId, itemId);
			}
		}

		throw viewNotDefinedError(sectionId, itemId);
	}


	/**
	 * Returns rather than throws the exception, so callers write "throw viewNotDefinedError(...)"
	 * and the compiler sees each path end.
	 */
	public static IllegalArgumentException viewNotDefinedError(int sectionId, int itemId) {
		return new IllegalArgumentException("View cannot be created: view helper is not defined for setting #" + itemId
				+ " in section #" + sectionId);
	}


	/**
	 * Rewrites every URLSpan into a ClickableLinkSpan that carries the same URL and the listener,
	 * over the same character range. The spans are collected first, so removing them does not
	 * disturb the loop. INCLUSIVE_INCLUSIVE makes text inserted at either edge join the link.
	 */
	public static SpannableStringBuilder linkifyText(CharSequence text, StringListener listener) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
		for (URLSpan urlSpan: urlSpans) {
			int spanStart = builder.getSpanStart(urlSpan);
			int spanEnd = builder.getSpanEnd(urlSpan);
			ClickableLinkSpan clickableLink = new ClickableLinkSpan(urlSpan.getURL(), listener);
			builder.removeSpan(urlSpan);
			builder.setSpan(clickableLink, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}

		return builder;
	}


	/**
	 * Handles the view itself when it is a TextView, or the direct TextView children of a
	 * LinearLayout; deeper nesting is left untouched.
	 */
	public static void linkifyView(View view, LinkClickDispatcher listenerRegistry) {
		if (view instanceof TextView) {
			TextView description = (TextView)view;
			description.setText(linkifyText(description.getText(), listenerRegistry));
			// LinkMovementMethod is needed for span clicks to register; setting it makes the
			// TextView focusable, so focus is switched back off on the next line.
			description.setMovementMethod(LinkMovementMethod.getInstance());
			description.setFocusable(false);
		} else if (view instanceof LinearLayout) {
			LinearLayout layout = ((LinearLayout)view);
			int count = layout.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = layout.getChildAt(i);
				if (child instanceof TextView) {
					TextView description = (TextView)child;
					description.setText(linkifyText(description.getText(), listenerRegistry));
					description.setMovementMethod(LinkMovementMethod.getInstance());
					description.setFocusable(false);
				}
			}
		}
	}


	/**
	 * Does nothing while the anti-theft sender id is blank. Otherwise it sends the C2DM
	 * registration intent to the Google services package. The "app" extra is an immutable
	 * PendingIntent that identifies this app to the registration service.
	 */
	public static void registerC2dm(Context context) {
		String gcmSenderId = (String)((AntiTheftSettings)Settings2.instance.getSection(2)).getValue(30);
		if (!StringUtils.isBlank(gcmSenderId)) {
			Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
			intent.setPackage("com.google.android.gsf");
			intent.putExtra("app",
					PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			intent.putExtra("sender", gcmSenderId);
			context.startService(intent);
			KMSLog.info("C2DM", "Run intent to register application");
		}
	}


	/**
	 * Depth-first, with each group visited before its children. A null class matches every view,
	 * and isAssignableFrom lets subclasses match too.
	 */
	public static <T> void forEachView(View view, Class<T> value, ViewConsumer<T> rounding) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)view;
			if (value == null || value
					.isAssignableFrom(vg.getClass())) {
				rounding.accept((T)vg);
			}
			for (int i = 0; i < vg.getChildCount(); ++i) {
				forEachView(vg.getChildAt(i), value, rounding);
			}
		} else {
			if (value == null || value
					.isAssignableFrom(view.getClass())) {
				rounding.accept((T)view);
			}
		}
	}


	public static void startScan(FragmentActivity activity, AntivirusScanType scanType) {
		switch (scanType) {
			case Quick: {
				AppContext.getStorage().isRunning();
				break;
			}
			case Full: {
				AppContext.getStorage().isPaused();
				break;
			}
			// Folder scans first need a folder choice, so the picker activity is opened.
			case Folder: {
				Intent intent = new Intent();
				intent.setClass(activity, AvSelectFolderActivity.class);
				activity.startActivity(intent);
				break;
			}
			default: {
				break;
			}
		}
	}


	/**
	 * On large landscape screens the issues list is the sidebar, toggled in place; otherwise the
	 * issues activity opens with a slide animation. The click guard is enabled on both paths.
	 */
	public static void openIssues(FragmentActivity activity) {
		boolean isStatusSidebarExist = DeviceUtils.isLargeLandscape(activity);
		if (isStatusSidebarExist) {
			AppUtils.toggleStatusSidebar(activity);
		}
		else {
			activity.startActivity(
					new Intent(activity, KisIssuesActivity.class));
			// overridePendingTransition must follow startActivity to apply to that transition.
			activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
		ClickGuard.getInstance().enabled = true;
	}


	/**
	 * The class needs an accessible no-argument constructor; reflection failures are wrapped in
	 * DataTransferObjectException.
	 */
	public static Object newInstanceOf(Class<?> type) throws DataTransferObjectException  {
		try {
			return type.newInstance();
		} catch (InstantiationException e) {
			throw new DataTransferObjectException(e);
		} catch (IllegalAccessException e) {
			throw new DataTransferObjectException(e);
		}
	}


	/**
	 * Fills each annotated field of _this from the DTO key named by its parameter. A missing key
	 * throws when the parameter is required and otherwise leaves the field as it was. Enums are
	 * read as integer ids. Collection fields must already hold a collection, which is cleared and
	 * refilled. Object fields reuse the current instance or create one through its no-argument
	 * constructor before being filled recursively.
	 */
	public static void readFromDto(Object _this, DataTransferObject dto)
			throws DataTransferObjectException {
		for (ParameterField param : getParameterFields(_this.getClass())) {
			String name = param.parameter.value();
			if (!dto.contains(name)) {
				if (param.parameter.required()) {
					throw new DataTransferObjectException("Missing required field \"" + name + "\" for "
							+ _this.getClass());
				}
				continue;
			}
			switch (param.type) {
				case Boolean: {
					Boolean val = dto.getBoolean(name);
					try {
						param.field.set(_this, val);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					break;
				}
				case Integer: {
					Integer val = dto.getInt(name);
					try {
						param.field.set(_this, val);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					break;
				}
				case String: {
					String val = dto.getString(name);
					try {
						param.field.set(_this, val);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					break;
				}
				case Enum: {
					int id = dto.getInt(name);
					IdToEnum idToEnum = EnumIdMapper.createEnumMap(param.field.getType());
					@SuppressWarnings("unchecked")
					Enum val = (Enum) idToEnum.fromId(id);
					try {
						param.field.set(_this, val);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					break;
				}
				case Collection: {
					DataTransferArray childDto = dto.getArray(name);
					@SuppressWarnings("unchecked")
					Collection list = (Collection)param.read(_this);
					fillCollection(list, param.parameter.itemType(), childDto);
					break;
				}
				case Object: {
					Object val = param.read(_this);
					if (val == null) {
						val = newInstanceOf(param.field.getType());
						try {
							param.field.set(_this, val);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
					DataTransferObject childDto = dto.getObject(name);
					readFromDto(val, childDto);
					break;
				}
				default: {
					throw new RuntimeException("Unexpected entry type");
				}
			}
		}
	}


	/**
	 * Does nothing when either argument is null. Otherwise it clears dst and adds one value per
	 * array slot in order. Enums come from integer ids, objects are new instances filled by
	 * readFromDto, and nested collections throw DataTransferObjectException.
	 */
	public static void fillCollection(Collection dst, Class<?> itemType,
									   DataTransferArray dtoArray) throws DataTransferObjectException {
		if (dst != null && dtoArray != null) {
			dst.clear();
			for (int i = 0; i < dtoArray.size(); i++) {
				Parameters$Type type = ParameterField.typeOf(itemType);
				Object val;
				switch (type) {
					case Boolean: {
						val = dtoArray.getBoolean(i);
						break;
					}
					case Integer: {
						val = dtoArray.getInt(i);
						break;
					}
					case String: {
						val = dtoArray.getString(i);
						break;
					}
					case Enum: {
						int id = dtoArray.getInt(i);
						IdToEnum idToEnum = EnumIdMapper.createEnumMap(itemType);
						val = idToEnum.fromId(id);
						break;
					}
					case Collection: {
						throw new DataTransferObjectException("Nested collections aren't supported");
					}
					case Object: {
						val = newInstanceOf(itemType);
						DataTransferObject childDto = dtoArray.getObject(i);
						readFromDto(val, childDto);
						break;
					}
					default: {
						throw new RuntimeException("Unexpected entry type");
					}
				}
				@SuppressWarnings("unchecked")
				Collection<Object> obj = ((Collection<Object>)dst);
				obj.add(val);
			}
		}
	}


	/**
	 * Wraps the value in an element tagged with its xsi:type; for example, ("n", 5) gives <n
	 * xsi:type="xsd:int">5</n>. Only String values are escaped; the key and a TextValue's text are
	 * written as given. A null value or an unhandled type such as Long yields "".
	 */
	public static String toXmlElement(String key, Object value) {
		StringBuilder builder = new StringBuilder();
		if (value instanceof Integer) {
			int intValue = ((Integer)value).intValue();
			builder.append("<").append(key).append(" xsi:type=\"xsd:int\">");
			builder.append(intValue);
			builder.append("</").append(key).append(">");
		} else if (value instanceof Double) {
			double dubleValue = ((Double)value).doubleValue();
			builder.append("<").append(key).append(" xsi:type=\"xsd:double\">");
			builder.append(dubleValue);
			builder.append("</").append(key).append(">");
		} else if (value instanceof Boolean) {
			boolean boolValue = ((Boolean)value).booleanValue();
			builder.append("<").append(key).append(" xsi:type=\"xsd:boolean\">");
			builder.append(boolValue);
			builder.append("</").append(key).append(">");
		} else if (value instanceof String) {
			builder.append("<").append(key).append(" xsi:type=\"xsd:wstring\">");
			builder.append(escapeXml((String)value));
			builder.append("</").append(key).append(">");
		} else if (value instanceof TextValue) {
			builder.append("<").append(key).append(" xsi:type=\"xsd:base64Binary\">");
			builder.append(value);
			builder.append("</").append(key).append(">");
		} else if (value instanceof ParamsNode) {
			builder.append("<").append(key).append(" xsi:type=\"param:params\">");
			builder.append(((ParamsNode)value).toXml((String)null));
			builder.append("</").append(key).append(">");
		} else if (value instanceof DataList) {
			builder.append("<").append(key).append(" xsi:type=\"param:arrayvalue\">");
			builder.append(((DataList)value).toXml((String)null));
			builder.append("</").append(key).append(">");
		}
		return builder.toString();
	}


	/**
	 * Appends one NameValue per annotated field in field order, converting each value with
	 * toNodeValue; fields holding null are left out entirely.
	 */
	public static void fillParamsNode(ParamsNode dst, Object src) {
		LinkedList<ParameterField> parameters = getParameterFields(src.getClass());
		for (ParameterField parameterField : parameters) {
			String key = parameterField.parameter.value();
			Object value = parameterField.read(src);
			if (value != null) {
				Object newValue = toNodeValue(value);
				NameValue add = new NameValue(key, newValue);
				dst.items.addElement(add);
			}
		}
	}


	/**
	 * The value must not be null. Plain values pass through, enums become their integer id,
	 * collections become a DataList of DataItems with null elements skipped, and other objects
	 * become a nested ParamsNode.
	 */
	public static Object toNodeValue(Object value) {
		Class<? extends Object> valueClass = value.getClass();
		Parameters$Type type = ParameterField.typeOf(valueClass);
		switch (type) {
			case Boolean:
			case Integer:
			case String: {
				return value;
			}
			case Enum: {
				return EnumIdMapper.getId((Enum)value);
			}
			case Collection: {
				@SuppressWarnings("unchecked")
				Collection<Object> collection = (Collection<Object>) value;
				DataList list = new DataList();
				for (Object childSrc : collection) {
					if (childSrc == null)
						continue;
					Object itemValue = toNodeValue(childSrc);
					DataItem item = new DataItem();
					item.value = itemValue;
					list.items.addElement(item);
				}
				return list;
			}
			case Object: {
				ParamsNode newValue = new ParamsNode();
				fillParamsNode(newValue, value);
				return newValue;
			}
			default: {
				throw new RuntimeException("Unsupported type: " + type);
			}
		}
	}


	/**
	 * Writes each non-null annotated field of src into dst under its parameter name and returns
	 * dst. A null src leaves dst unchanged. Fields holding null are not written, so readFromDto
	 * later treats them as missing. Enums are stored as ids, collections as JSON arrays and nested
	 * objects as new JSON objects.
	 */
	public static MutableDataTransferObject writeToDto(MutableDataTransferObject dst, Object src)
			throws DataTransferObjectException {
		if (src != null) {
			for (ParameterField param : getParameterFields(src.getClass())) {
				String name = param.parameter.value();
				Object val = param.read(src);
				if (val != null) {
					switch (param.type) {
						case Boolean: {
							dst.setBoolean(name, (Boolean)val);
							break;
						}
						case Integer: {
							dst.setInt(name, (Integer)val);
							break;
						}
						case String: {
							dst.setString(name, (String)val);
							break;
						}
						case Enum: {
							Enum e = (Enum)val;
							int id = EnumIdMapper.getId(e);
							dst.setInt(name, id);
							break;
						}
						case Collection: {
							Collection collection = (Collection)val;
							JsonDataTransferArray dtoArray = toDtoArray(collection);
							dst.setArray(name, dtoArray);
							break;
						}
						case Object: {
							dst.setObject(name, writeToDto(JsonDataTransferObject.newEmpty(), val));
							break;
						}
						default: {
							throw new RuntimeException("Unsupported type: " + param.type);
						}
					}
				}
			}
		}
		return dst;
	}


	/**
	 * One slot per element in iteration order, with each element typed by its own runtime class. A
	 * null element throws on getClass.
	 */
	public static JsonDataTransferArray toDtoArray(Collection collection)
			throws DataTransferObjectException {
		JsonDataTransferArray array = JsonDataTransferArray.newInstance(collection.size());
		int i = 0;
		for (Object element : collection) {
			Parameters$Type type = ParameterField.typeOf(element.getClass());
			switch (type) {
				case Boolean: {
					Boolean val = (Boolean)element;
					array.setBoolean(i, val);
					break;
				}
				case Integer: {
					Integer val = (Integer)element;
					array.setInt(i, val);
					break;
				}
				case String: {
					String val = (String)element;
					array.setString(i, val);
					break;
				}
				case Enum: {
					Enum enumVal = (Enum)element;
					array.setInt(i, EnumIdMapper.getId(enumVal));
					break;
				}
				case Collection: {
					array.setArray(i, toDtoArray((Collection)element));
					break;
				}
				case Object: {
					JsonDataTransferObject obj = JsonDataTransferObject.newEmpty();
					writeToDto(obj, element);
					array.setObject(i, obj);
					break;
				}
				default: {
					throw new RuntimeException("Unknown type: " + type);
				}
			}
			++i;
		}
		return array;
	}


	/**
	 * Returns false unless this app is an active device admin and the restriction setting is on. A
	 * required minimum length below 4 counts as already covered by the device policy. Otherwise
	 * the device policy must have at least numeric quality and a minimum length no shorter than
	 * required; if not, the result is true at once. For example, required 6 against a policy
	 * minimum of 4 gives true. When the policy is sufficient, the result is whether the current
	 * password falls short of it.
	 */
	public static boolean isPasswordRequired(KMSApplication app) {
		boolean required;

		if (!ActivationUtils.isDeviceAdminActive(app)) {
			required = false;
		} else {
			Boolean isRestrictionEnabled = (Boolean) ((RestrictionsSettings)Settings2.instance.getSection(14))
					.getValue(0);
			if (!isRestrictionEnabled.booleanValue()) {
				required = false;
			} else {
				boolean sufficient;
				int minimumPasswordLength = ((Integer)((RestrictionsSettings)Settings2.instance.getSection(14))
						.getValue(3)).intValue();
				if (minimumPasswordLength < 4) {
					sufficient = true;
				} else {
					DevicePolicyManager devicePolicyManager = (DevicePolicyManager)app.getSystemService(Context.DEVICE_POLICY_SERVICE);
					ComponentName componentName = ActivationUtils.getDeviceAdminComponent(app);
					int devicePasswordMinimumLength = devicePolicyManager.getPasswordMinimumLength(componentName);
					boolean devicePasswordQualitySufficient = devicePolicyManager.getPasswordQuality(componentName) >= DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
					sufficient = devicePasswordQualitySufficient && devicePasswordMinimumLength >= minimumPasswordLength;
				}
				boolean insufficientPassword = !sufficient;
				if (insufficientPassword) {
					return true;
				}
				required = !((DevicePolicyManager)app.getSystemService(Context.DEVICE_POLICY_SERVICE))
						.isActivePasswordSufficient();
			}
		}
		return required;
	}


	/**
	 * Shares the AppUtils class lock with the other synchronized helpers. A positive length sets
	 * that minimum and numeric quality. Zero or less resets quality to unspecified and the minimum
	 * length to 0.
	 */
	public static synchronized void applyPasswordPolicy(Context context, int minPasswordLength) {
		DevicePolicyManager devicePolicyManager;
		ComponentName componentName;
		if (minPasswordLength > 0) {
			componentName = ActivationUtils.getDeviceAdminComponent(context);
			devicePolicyManager = ((DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE));
			devicePolicyManager.setPasswordMinimumLength(componentName, minPasswordLength);
			devicePolicyManager
					.setPasswordQuality(componentName, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
		} else {
			devicePolicyManager = ((DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE));
			componentName = ActivationUtils.getDeviceAdminComponent(context);
			devicePolicyManager.setPasswordQuality(componentName, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
			devicePolicyManager.setPasswordMinimumLength(componentName, 0);
		}
	}


	/**
	 * Returns false as soon as an enabled, violated policy has a recorded violation with a
	 * punishment due at the current time. Disabled or satisfied policies are ignored, and an empty
	 * policy set gives true.
	 */
	public static synchronized boolean isPolicyCompliant(PolicyViolationMap violations, Policies policies) {
		for (PolicyChecker checker : policies.getAll()) {
			Policy policy = new Policy(checker.policyData);
			if (!policy.isEnabled() || !policy.isViolated()) {
				continue;
			}
			PolicyType policyType = policy.getType();
			PolicyViolation policyViolation = (PolicyViolation) violations.violationsByType.get(policyType);
			if (policyViolation != null && policyViolation.findPunishment(new Date()) != null) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Loads the set from the "onetime-reactions" preference on first use, then answers from
	 * memory.
	 */
	public static boolean isOnetimeReaction(PunishmentType reaction) {
		synchronized(AppUtils.class) {
			if (onetimeReactions == null) {
				onetimeReactions = AppUtils.parsePunishments((AppContext.getApplication()
						.getSharedPreferences("compliance-onetime-reactions", Context.MODE_PRIVATE).getString(
								"onetime-reactions", "")));
			}
			return onetimeReactions.contains(reaction);
		}
	}


	/**
	 * Adds the reaction and writes the whole set back as space-separated ids. apply() saves
	 * asynchronously, but the in-memory set is updated at once.
	 */
	public static void addOnetimeReaction(PunishmentType reaction) {
		synchronized(AppUtils.class) {
			if (onetimeReactions == null) {
				onetimeReactions = AppUtils.parsePunishments((AppContext.getApplication()
						.getSharedPreferences("compliance-onetime-reactions", Context.MODE_PRIVATE).getString(
								"onetime-reactions", "")));
			}
			onetimeReactions.add(reaction);
			AppContext.getApplication()
					.getSharedPreferences("compliance-onetime-reactions", Context.MODE_PRIVATE).edit()
					.putString("onetime-reactions", AppUtils.serializePunishments(onetimeReactions).toString())
					.apply();
		}
	}


	/**
	 * Empties the set and stores "", so a later isOnetimeReaction call returns false for every
	 * reaction.
	 */
	public static void clearOnetimeReactions() {
		synchronized(AppUtils.class) {
			if (onetimeReactions == null) {
				onetimeReactions = AppUtils.parsePunishments((AppContext.getApplication()
						.getSharedPreferences("compliance-onetime-reactions", Context.MODE_PRIVATE).getString(
								"onetime-reactions", "")));
			}
			onetimeReactions.clear();
			AppContext.getApplication()
					.getSharedPreferences("compliance-onetime-reactions", Context.MODE_PRIVATE).edit()
					.putString("onetime-reactions", AppUtils.serializePunishments(onetimeReactions).toString())
					.apply();
		}
	}


	/**
	 * When the preference check reports matching defaults, it tries to open the resolved browser
	 * activity and falls back to Utils.openUrl with a null Uri. Otherwise the browser status picks
	 * a dialog: 1 set, 2 reset, 3 not available; any other status shows nothing.
	 */
	public static void openBrowserSettings(FragmentActivity fragmentActivity) {
		ProtectionStateChecker prefs = AppContext.getPrefs();
		BrowserState browserState = KMSApplication.createAppInfoProvider();
		if (prefs.hasSameDefaults()) {
			boolean selectBrowserOpened = Utils.openWithResolvedActivity(browserState, fragmentActivity, null);
			if (!selectBrowserOpened) {
				Utils.openUrl(fragmentActivity, (Uri) null);
			}
		} else {
			FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
			switch (browserState.status) {
				case 1: {
					SetBrowserDialog.display(fragmentManager);
				} break;
				case 2: {
					ResetBrowserDialog.display(fragmentManager);
				} break;
				case 3: {
					SafeBrowserNotAvailableDialog.show(fragmentManager);
				} break;
				default:
					break;
			}
		}
	}


	/**
	 * Converts each name/value pair with toJsonValue; JSONObject.put replaces earlier values, so a
	 * repeated name keeps the last value.
	 */
	public static JSONObject toJsonObject(ParamsNode src) throws JSONException {
		JSONObject params = new JSONObject();
		Enumeration paramsItems = src.items.elements();
		while (paramsItems.hasMoreElements()) {
			NameValue paramsItem = (NameValue) paramsItems.nextElement();
			String name = paramsItem.name;
			Object paramValue = paramsItem.value;
			params.put(name, toJsonValue(paramValue));
		}
		return params;
	}


	/**
	 * Keeps item order and converts each item's value with toJsonValue.
	 */
	public static JSONArray toJsonArray(DataList src) throws JSONException {
		JSONArray params = new JSONArray();
		Enumeration paramsItems = src.items.elements();
		while (paramsItems.hasMoreElements()) {
			DataItem paramsItem = (DataItem) paramsItems.nextElement();
			Object paramsValue = paramsItem.value;
			params.put(toJsonValue(paramsValue));
		}
		return params;
	}


	/**
	 * Recurses into nested ParamsNode and DataList values and returns every other value unchanged.
	 */
	public static Object toJsonValue(Object value) throws JSONException {
		if (value instanceof ParamsNode) {
			return toJsonObject((ParamsNode)value);
		} else if (value instanceof DataList) {
			JSONArray jsonValue = toJsonArray((DataList)value);
			// an array starting with this marker wraps a single object at index 1
			Object firstElement = jsonValue.optInt(0);
			if (Integer.valueOf(12246784).equals(firstElement)) {
				return jsonValue.getJSONObject(1);
			} else {
				return jsonValue;
			}
		} else {
			return value;
		}
	}

	/**
	 * Describes the SIM card now in the device for the SIM watch report and SMS: its phone number,
	 * operator, country and subscriber id, each left out when the system doesn't give it.
	 */
	public static String getFenvoRoInfo() {
		android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager)
				AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		StringBuilder info = new StringBuilder();
		if (manager != null) {
			String number = null;
			String subscriberId = null;
			// If reading the number throws SecurityException, the subscriber id is never read, so
			// both stay null and are left out of the result.
			try {
				number = manager.getLine1Number();
				subscriberId = manager.getSubscriberId();
			} catch (SecurityException e) {
				KMSLog.logException(e);
			}
			appendPart(info, number);
			appendPart(info, manager.getSimOperatorName());
			appendPart(info, manager.getSimCountryIso());
			appendPart(info, subscriberId);
		}
		return info.toString();
	}

	/**
	 * Blank parts are skipped, and ", " goes only between parts that are kept. For example, with
	 * number and id missing, the result is the operator name, a comma and the country code.
	 */
	private static void appendPart(StringBuilder info, String part) {
		if (!StringUtils.isBlank(part)) {
			if (info.length() > 0) {
				info.append(", ");
			}
			info.append(part);
		}
	}

	/**
	 * Opens the system screen where the default apps, the browser among them, are chosen; the
	 * general settings screen where the system has none.
	 */
	public static void openDefaultBrowserSettings(Activity activity) {
		// A null activity makes the call a no-op.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
		// resolveActivity returns null when no installed activity handles the default-apps action.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		}
		activity.startActivity(intent);
	}
}
