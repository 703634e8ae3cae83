/*
 * Posts a JSON request to one or more activation centers and turns the replies into callback
 * calls. sendRequest tries the given center first and follows the centers that the first one lists
 * under ResultCode 5. On transport failures or codes 998 and 999 it moves to the next queued
 * center, and it passes any other result to handleResponse. On ResultCode 0, handleResponse checks
 * the ticket body signature and stores header, body and center in ticket.dat. It then updates
 * license settings unless refreshOnly is set and reports an ActivationLicenseState through
 * onSuccess. Most other codes become onError with a mapped error code.
 */
package unnamed;

import com.dorrarex.components.io.SafeFileStorage;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONException;

public abstract class ServerRequestTask extends BaseLicenseTask {
    private boolean finished = false;
    /**
     * Set by RefreshTask so that a successful refresh leaves license settings 3 and 4 unchanged.
     */
    protected boolean refreshOnly;
    /**
     * The center currently queried; it is stored with the ticket, and saved in setting 5 on
     * ResultCode 16.
     */
    private String sessionTicket;
    private LicenseManager licenseManager;
    /**
     * Its holder's HttpPostTask performs each POST. Afterwards errorCode, statusMessage and
     * responseBody are read from it.
     */
    private CertificateDownloader requestExecutor;

    public ServerRequestTask(ActivationCallback activationCallback, LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
        this.callback = activationCallback;
        this.requestExecutor = new CertificateDownloader(KMSApplication.appContext);
    }

    protected final void sendRequest(String str, String str2, String str3) {
        this.finished = false;
        this.callback.onCancelled();
        // Queue of centers to try, seeded with the given one; redirects append to it.
        LinkedList linkedList = new LinkedList();
        linkedList.add(str);
        // str4 keeps the last transport status message, and z records whether any attempt failed
        // in a retryable way; together they choose between error 3 and error 622 at the end.
        String str4 = "";
        boolean z = false;
        while (!linkedList.isEmpty()) {
            this.sessionTicket = (String) linkedList.poll();
            String url = this.sessionTicket + str2;
            HttpPostTask postTask = this.requestExecutor.holder.task;
            boolean started;
            // only one request may run at a time
            if (postTask.running.compareAndSet(false, true) && url != null && str3 != null) {
                postTask.url = url;
                postTask.body = str3;
                postTask.run();
                started = true;
            } else {
                started = false;
            }
            // If the request could not start, for example because one is already running or the
            // body is null, the loop ends and z decides the error.
            if (!started) {
                break;
            }
            // errorCode -4 stops at once with error 602, skipping any centers still queued.
            if (this.requestExecutor.errorCode == -4) {
                this.callback.onError(602, null, -1);
                return;
            }
            // Any other nonzero errorCode keeps the status message and moves on to the next queued
            // center.
            if (this.requestExecutor.errorCode != 0) {
                str4 = this.requestExecutor.statusMessage;
                z = true;
                continue;
            }
            try {
                ServerResponse serverResponse = new ServerResponse(this.requestExecutor.responseBody);
                switch (serverResponse.json.getInt("ResultCode")) {
                    case 5:
                        // other activation centers are only followed from the first one
                        if (this.sessionTicket.equals(str)) {
                            String[] activationCenters = serverResponse.getActivationCenters();
                            if (activationCenters != null) {
                                for (String str5 : activationCenters) {
                                    // Skipping the current center keeps the first center from
                                    // being queued again.
                                    if (!str5.equals(this.sessionTicket)) {
                                        linkedList.add(str5);
                                    }
                                }
                            }
                        }
                        continue;
                    case 17:
                        // Reported through onSuccess with an unsuccessful result, code 2 and no
                        // license state, so ActivationCallbackImpl stores it, applies nothing and
                        // still posts a SuccessEvent.
                        this.callback.onSuccess(1, new ActivationResult(false, 2, null, null));
                        return;
                    case 998:
                        // 998 and 999 count as retryable failures. With no centers left, the loop
                        // ends in error 3 carrying the last status message, which may still be
                        // empty.
                        z = true;
                        continue;
                    case 999:
                        z = true;
                        continue;
                    default:
                        // Every other code is final: handleResponse reports through the callback,
                        // and the loop ends whatever it returns.
                        if (handleResponse(serverResponse)) {
                            return;
                        }
                        return;
                }
            } catch (JSONException e) {
                this.callback.onError(5, null, -1);
                return;
            }
        }
        // Reached when the queue is empty or a request could not start. The result is error 3 if
        // any attempt failed in a retryable way, and 622 otherwise.
        if (z) {
            this.callback.onError(3, str4, -1);
        } else {
            this.callback.onError(622, null, -1);
        }
    }

    private boolean handleResponse(ServerResponse serverResponse) {
        // An unreadable ResultCode leaves i at 0, which takes the ticket path below.
        int i = 0;
        try {
            i = serverResponse.json.getInt("ResultCode");
        } catch (JSONException e) {
        }
        switch (i) {
            case 0: {
                long currentTimeMillis = System.currentTimeMillis();
                TicketPart ticketHeader = serverResponse.getTicketHeader(currentTimeMillis);
                TicketPart ticketBody = serverResponse.getTicketBody(currentTimeMillis);
                try {
                    LicenseEnvelope licenseEnvelope = new LicenseEnvelope(ticketHeader.toJson(), ticketBody.toJson());
                    // The ticket body's signature must match the envelope's body hash, ignoring
                    // case. A mismatch falls through to error 5.
                    if (!ticketBody.getSignature().equalsIgnoreCase(licenseEnvelope.activation.bodyHash)) {
                        throw new Exception();
                    }
                    LicenseSettings licenseSettings = (LicenseSettings) Settings2.instance.getSection(15);
                    // With no current center, the one saved in setting 5 by an earlier ResultCode
                    // 16 is used.
                    if (StringUtils.isBlank(this.sessionTicket)) {
                        this.sessionTicket = (String) licenseSettings.getValue(5);
                    }
                    StoredTicket storedTicket = new StoredTicket();
                    String activationCenter = this.sessionTicket;
                    boolean stored;
                    // Storing needs the header, body, center and a nonzero time. A missing part or
                    // a failed write ends in error 5.
                    if (ticketHeader != null && ticketBody != null && activationCenter != null && currentTimeMillis != 0L) {
                        storedTicket.headerJson = ticketHeader.getRawJson();
                        storedTicket.bodyJson = ticketBody.getRawJson();
                        storedTicket.userDataForm = activationCenter;
                        storedTicket.timestamp = currentTimeMillis;
                        File dir = KMSApplication.appContext.getDir("", 0);
                        stored = SafeFileStorage.store(new File(dir, "ticket.dat"), storedTicket);
                    } else {
                        stored = false;
                    }
                    if (!stored) {
                        throw new Exception();
                    }
                    // Only a full activation sets setting 3 to 2 and records in setting 4 whether
                    // the ticket code of the license manager's state, read before onSuccess,
                    // equals 3.
                    if (!this.refreshOnly) {
                        if (((Integer) licenseSettings.getValue(3)).intValue() != 2) {
                            licenseSettings.setValue(3, Integer.valueOf(2));
                        }
                        licenseSettings.setValue(4, Boolean.valueOf(this.licenseManager.getLicenseState().getTicketCode() == 3));
                    }
                    ActivationLicenseState licenseState = new ActivationLicenseState(licenseEnvelope);
                    this.callback.onSuccess(1, new ActivationResult(true, 2, null, licenseState));
                    PreferencesStore settingsStorage2 = PreferencesStore.getInstance();
                    settingsStorage2.putLong("lisence_latest_update_key", Long.valueOf(System.currentTimeMillis()));
                    settingsStorage2.save();
                    // Setting 5 is cleared so that a later reply does not reuse a center saved by
                    // ResultCode 16.
                    licenseSettings.setValue(5, (Object) "");
                    licenseSettings.save();
                    return true;
                } catch (Exception e) {
                    // Any failure while parsing, verifying or storing the ticket breaks out to
                    // error 5 at the end of the method.
                    break;
                }
            }
            // These codes, together with a failed case 0, all end in error 5.
            case 1:
            case 8:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
                break;
            // Codes 2, 3, 4, 6, 7, 11 and 12 map to fixed error codes. The server code goes in the
            // third argument, which ActivationCallbackImpl puts into its ErrorEvent.
            case 2:
                this.callback.onError(622, null, i);
                return false;
            case 3:
                this.callback.onError(6, null, i);
                return false;
            case 4:
                this.callback.onError(629, null, i);
                return false;
            case 6:
            case 7:
                this.callback.onError(601, null, i);
                return false;
            case 11:
            case 12:
                this.callback.onError(57005, null, i);
                return false;
            case 16: {
                // Decodes the base64 user data form into the message text and saves the current
                // center in setting 5 for the next successful reply.
                String str = new String(Utils.base64Decode(serverResponse.getUserDataForm()));
                ((LicenseSettings) Settings2.instance.getSection(15)).setValue(5, (Object) this.sessionTicket);
                this.callback.onError(7, str, i);
                return false;
            }
            // Unlisted codes return false without calling the callback.
            default:
                return false;
        }
        this.callback.onError(5, null, i);
        return false;
    }
}
