/*
 * Owns the posting task built for a downloader, passing itself and the downloader, as the
 * callback, to that task.
 */
package unnamed;

import android.content.Context;

public final class DownloadHolder {
    public HttpPostTask task;

    public DownloadHolder(CertificateDownloader cd, Context c) {
        this.task = null;
        this.task = new HttpPostTask(this, cd, c);
    }
}
