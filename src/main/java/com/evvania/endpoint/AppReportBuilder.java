/*
 * Turns a list of installed apps into report lines, one for each app that passes the settings'
 * filters. addReportLines reads the report-system-apps and report-invisible-apps switches once per
 * call. It then walks the apps in order and appends each kept app's line to the caller's list, so
 * the output keeps the input order. formatReportLine builds that line and reads no instance state.
 * The constructor only stores its collaborators.
 */
package com.evvania.endpoint;

import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.kmsshared.reports.ReportEventQueue;
import com.evvania.kmsshared.settings.Settings;
import app.featureflags.FeatureFlagChecker;
import app.inventory.AppInfo;
import app.inventory.AppListProvider;
import textutils.StringChecks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class AppReportBuilder {
   public final Settings settings;
   public final AppListProvider appInfoProvider;
   public final AndroidForWorkManager androidForWorkProvider;
   public final FeatureFlagChecker dataProvider;
   public final ReportEventQueue reportSink;

   public AppReportBuilder(Settings settings, AppListProvider appInfoProvider, AndroidForWorkManager androidForWorkProvider, FeatureFlagChecker dataProvider, ReportEventQueue reportSink) {
      this.settings = settings;
      this.appInfoProvider = appInfoProvider;
      this.androidForWorkProvider = androidForWorkProvider;
      this.dataProvider = dataProvider;
      this.reportSink = reportSink;
   }

   /**
    * Appends to lines without clearing it, so an empty apps list leaves it unchanged. The same
    * suffix goes onto every line.
    */
   public final void addReportLines(ArrayList<String> lines, List<AppInfo> apps, HashSet<String> alwaysReported, String suffix) {
      Settings settings = this.settings;
      boolean reportSystemApps = settings.getSystemManagementSettings().isReportSystemApps();
      boolean reportInvisibleApps = settings.getSystemManagementSettings().isReportInvisibleApps();

      for (AppInfo app : apps) {
         // packages from the set are reported regardless of the system and visibility filters
         if (!alwaysReported.contains(app.getPackageName()) && (!reportSystemApps && app.isSystemApp() || !reportInvisibleApps && !app.hasLaunchIntent())) {
            // Example: with reportSystemApps false, a system app that is not in alwaysReported is
            // skipped even if it has a launch intent. With both switches true, no app is skipped.
            continue;
         }

         String line = formatReportLine(app, suffix);
         lines.add(line);
      }
   }

   /**
    * Builds label(version,package); or, with a suffix, label(version,package,suffix); and escapes
    * nothing, so a comma in the label stays as is. Example: label Mail, blank version, package
    * org.sample.mail and a null suffix give Mail(unknown,org.sample.mail);.
    */
   public static String formatReportLine(AppInfo app, String suffix) {
      String label = app.getLabel().toString();
      String packageName = app.getPackageName();
      String versionName = app.getVersionName();
      String version;
      // A version name that StringChecks treats as blank is written as unknown, so the version
      // slot is never empty.
      if (StringChecks.isBlank(versionName)) {
         version = "unknown";
      } else {
         version = versionName;
      }

      String line;
      // An empty suffix is not null, so it still adds a trailing comma followed by an empty field.
      if (suffix == null) {
         StringBuilder builder = new StringBuilder();
         builder = builder.append(label);
         builder = builder.append("(");
         builder = builder.append(version);
         builder = builder.append(",");
         builder = builder.append(packageName);
         builder = builder.append(");");
         line = builder.toString();
      } else {
         StringBuilder builder = new StringBuilder();
         builder = builder.append(label);
         builder = builder.append("(");
         builder = builder.append(version);
         builder = builder.append(",");
         builder = builder.append(packageName);
         builder = builder.append(",");
         builder = builder.append(suffix);
         builder = builder.append(");");
         line = builder.toString();
      }

      return line;
   }

}
