/*
 * Downloads one APK over HTTP for a package and reports the outcome on the app component bus. run
 * posts DownloadStarted, fetches the URL into a temporary file beside the package's APK path, then
 * moves that file into place. Every outcome, success or any Exception, ends with one DownloadEnded
 * event carrying either the file or the exception.
 */
package unnamed;

import com.dorrarex.components.io.IOUtils;
import com.dorrarex.components.utils.net.NetworkFileUtils;
import com.evvania.endpoint.compliance.ApkDownloader;
import com.evvania.endpoint.compliance.ApkDownloader$DownloadEnded;
import com.evvania.endpoint.compliance.ApkDownloader$DownloadStarted;
import com.evvania.endpoint.compliance.ApkDownloader$IllegalApkLinkException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ApkDownloadTask implements Runnable {
    private ApkDownloader downloader;
    private String packageName;
    private String url;

    public ApkDownloadTask(ApkDownloader apkDownloader, String packageName, String url) {
        this.downloader = apkDownloader;
        this.packageName = packageName;
        this.url = url;
    }

    @Override
    public final void run() {
        Event2 event2 = null;
        try {
            AppContext.getComponents().post(new ApkDownloader$DownloadStarted(this.packageName, this.url, null));
            File apkFile = ApkDownloader.getApkFile(this.packageName);
            URL url;
            String str = this.url;
            try {
                url = new URL(str);
            } catch (MalformedURLException e) {
                // A malformed URL is reported as IllegalApkLinkException rather than
                // MalformedURLException.
                throw new ApkDownloader$IllegalApkLinkException("Unsupported protocol for ours downloader: " + str);
            }
            // A URL whose connection is not an HttpURLConnection fails this cast with
            // ClassCastException, which the outer catch turns into a failed DownloadEnded.
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            try {
                // Connect and read each time out after 20 seconds.
                httpURLConnection.setConnectTimeout(20000);
                httpURLConnection.setReadTimeout(20000);
                InputStream inputStream = httpURLConnection.getInputStream();
                if (inputStream == null) {
                    throw new IOException("Unable to open " + str);
                }
                // Example: an APK path of /data/app.apk downloads into /data/app.apk.tmp first, so
                // the existing APK is only touched after a complete save.
                File file = new File(apkFile.getPath() + ".tmp");
                try {
                    String contentType = httpURLConnection.getContentType();
                    // The content type must equal the APK MIME type ignoring case; a missing
                    // header (null) or a value with parameters appended fails this check.
                    if (!"application/vnd.android.package-archive".equalsIgnoreCase(contentType)) {
                        throw new ApkDownloader$IllegalApkLinkException("Illegal content type for apk file '" + contentType + "'");
                    }
                    if (!NetworkFileUtils.saveFile(inputStream, file, null)) {
                        throw new IOException("Failed to save file");
                    }
                } finally {
                    IOUtils.closeQuietly(inputStream);
                }
                // Any existing APK is deleted before the rename; the delete result is not checked,
                // but a failed rename throws an IOException.
                apkFile.delete();
                if (!file.renameTo(apkFile)) {
                    throw new IOException("Can't rename result file: access denied");
                }
            } finally {
                httpURLConnection.disconnect();
            }
            event2 = new ApkDownloader$DownloadEnded(this.packageName, this.url, apkFile, null, null);
        } catch (Exception e2) {
            // Failure event: no file, only the caught exception.
            event2 = new ApkDownloader$DownloadEnded(this.packageName, this.url, null, e2, null);
        } finally {
            // Posted whether the download succeeded or failed.
            AppContext.getComponents().post(event2);
        }
    }
}
