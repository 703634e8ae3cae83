/*
 * Keeps the outcome of a posting task: the raw code, the body on success only, and a readable
 * status line. The constructor builds the holder and task and sets the task's resource id and
 * server name.
 */
package unnamed;

import android.content.Context;

import com.evvania.R;

public final class CertificateDownloader implements ResultCallback {
    public DownloadHolder holder;
    public int          errorCode;
    public String       statusMessage;
    public String       responseBody;

    public CertificateDownloader(Context context) {
        this.holder = new DownloadHolder(this, context);
        this.holder.task.connectionFlags = R.raw.httpsca;
        this.holder.task.serverName = "qwerty";
    }

    @Override
    public final void onResult(int errorCode, String response) {
        StringBuilder sb = new StringBuilder();
        sb.append("errorCode: ");

        // Cleared first, so a failed result never leaves an earlier success's body in place.
        responseBody = null;
        this.errorCode = errorCode;
        // A code outside 0 to -5 adds no name, so the message goes straight on to the response
        // part.
        switch (errorCode) {
            case 0: {
                responseBody = response;
                sb.append("OK");
                break;
            }
            case -5: {
                sb.append("INTERRUPTED");
                break;
            }
            case -4: {
                sb.append("SSLERROR");
                break;
            }
            case -3: {
                sb.append("HTTPERROR");
                break;
            }
            case -2: {
                sb.append("CANCELLED");
                break;
            }
            case -1: {
                sb.append("NOTCONNECTED");
                break;
            }
        }
        sb.append(" response: ");
        if (response != null) {
            // Only the first 200 characters of a long response go into the message; the stored
            // body keeps its full length.
            if (response.length() > 200) {
                sb.append(response.substring(0, 200));
            } else {
                sb.append(response);
            }
        }
        this.statusMessage = sb.toString();
    }
}
