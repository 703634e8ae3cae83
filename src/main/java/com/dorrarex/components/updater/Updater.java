/*
 * Fetches update files from a list of servers into a target directory. startUpdate takes either
 * the one given server address or the URLs the native config reader returns, and restores the
 * stored index from the current directory. For each server it fetches a new Index, compares each
 * entry's date and hash with the stored ones, downloads and verifies changed files, then stores
 * the merged index in the target directory. Connection, IO and index-parse failures move on to the
 * next server and end the run only on the last one. Progress and outcome go to the listener via
 * sendCallback, which also keeps the latest pair for the getters.
 */
package com.dorrarex.components.updater;

import android.text.TextUtils;

import com.dorrarex.components.io.FileUtils;
import com.dorrarex.components.io.NotEnoughDiskSpaceException;
import com.dorrarex.components.io.SafeFileStorage;
import com.dorrarex.components.webfilter.StreamUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressWarnings("FieldCanBeLocal") // for private URL mCurrentUrl;
public final class Updater {
    private static final String SLASH = "/";
    /**
     * The four-byte ELF header signature; createFile gives a download that starts with it a
     * library-style name.
     */
    private static final byte[] ELF_MAGIC = {0x7f, 0x45, 0x4c, 0x46};
    public static final String INDEX_FILENAME = "index";

    /**
     * Every downloaded name ending in ".avc" is saved under this one fixed name.
     */
    private static final String AVC_BASES_FILENAME = "kms90.avc";

    /**
     * Files with these names must be renamed like libxyz.so
     */
    private static final String KAVHEUR_FILENAME = "kavheur.kdl";

    /**
     * createFile adds only the missing parts, so "foo" becomes "libfoo.so" and "libfoo.so" stays
     * as is.
     */
    private static final String LIB_PREFIX = "lib";
    private static final String LIB_SUFFIX = ".so";

    /**
     * Outcomes are sent as UPDATE_EVENT_TASK_FINISHED with a result code, while a stored update is
     * sent as UPDATE_EVENT_BASES_DOWNLOADED with result 0.
     */
    public interface UpdaterEventListener {
        /**
         * Not a progress event: Updater sends it to ask whether the user cancelled, and the
         * listener's return value is the answer.
         */
        public int UPDATE_EVENT_USER_CANCEL = -1;
        public int UPDATE_EVENT_TASK_STARTED = 0;
        public int UPDATE_EVENT_SERVER_SELECTED = 1;
        public int UPDATE_EVENT_BASES_DOWNLOADED = 2;
        public int UPDATE_EVENT_BASES_APPLIED = 3;
        public int UPDATE_EVENT_TASK_FINISHED = 4;
        public int UPDATE_EVENT_SERVER_CHANGED = 5;
        
        public int UPDATE_RESULT_DBUPDATE_SUCCESS = 0;
        public int UPDATE_RESULT_DBUPDATE_NO_NEW_BASES = 1;
        public int UPDATE_RESULT_DBUPDATE_FAILED = 2;
        public int UPDATE_RESULT_DBUPDATE_CANCELED = 3;
        public int UPDATE_RESULT_DBUPDATE_CANCELED_DATE_INCORRECT = 4;
        public int UPDATE_RESULT_DBUPDATE_FAILED_NO_CONNECTION = 5;
        public int UPDATE_RESULT_DBUPDATE_BASES_CORRUPTED = 6;
        public int UPDATE_RESULT_DBUPDATE_FAILED_NO_DISK_SPACE = 30;
        public int UPDATE_RESULT_DBUPDATE_BASES_COPIED = 31;
        public int UPDATE_RESULT_DBUPDATE_HEURISTIC_ERROR = 32;
        public int UPDATE_RESULT_DBUPDATE_SIGNATURE_ERROR = 33;


        /**
         * The boolean return is read only for the UPDATE_EVENT_USER_CANCEL query and ignored for
         * every other event.
         */
        boolean handleEvent(int eventId, int resultCode);
    }

    public interface ThreatsCountSupplier {
        long getThreatsCount();
    }

    /**
     * Opens a connection for a full URL string; in downloadFile an IOException from any of these
     * calls counts as a connection failure.
     */
    public interface Transport {
        Connection openConnection(String url) throws IOException;
    }

    public interface Connection {
        /**
         * Passed unchanged as the expected length to FileUtils.createFile.
         */
        int getContentLength();
        String getContentType() throws IOException;
        InputStream getInputStream() throws IOException;
    }

    private final File mCurrentPath;
    private final File mTargetPath;
    private UpdaterEventListener mListener;
    /**
     * Normalized URL of the server being tried; it is set only in startUpdate, so getUrl returns
     * null before the first run.
     */
    private URL mCurrentUrl;
    /**
     * True once server URLs came from the config file, and needUpdate then accepts only later
     * dates. Nothing here sets it back to false, so it stays true for later runs on the same
     * instance.
     */
    private boolean mIsKLUrl;
    /**
     * Last event and result sent through sendCallback, read by getCurrentEvent and
     * getCurrentResult.
     */
    private int mCurrentEvent;
    private int mCurrentResult;
    private ThreatsCountSupplier mThreatsCountSupplier;
    private final Updater.Transport mTransport;

    /**
     * How many days a server's index date may lie ahead of the device clock before the run is
     * cancelled as having an incorrect date.
     */
    private static final int BASES_DATE_MAX_DIFFERENCE_DAYS = 2;

    /**
     * Rejects a null transport at once. The current path may be missing but not a plain file; the
     * target path is created if missing.
     */
    public Updater(File currentPath, File targetPath, final Updater.Transport transport) {
        if (transport == null) throw new IllegalArgumentException("transport cannot be null");
        mTransport = transport;
        mIsKLUrl = false;
        validateCurrentPath(currentPath);
        mCurrentPath = currentPath;
        validateTargetPath(targetPath);
        mTargetPath = targetPath;
    }

    private void validateCurrentPath(File path) {
        if (path == null) {
            throw new IllegalArgumentException("Current path is null");
        }

        if (path.exists() && !path.isDirectory()) {
            throw new IllegalArgumentException("Current path is not a directory");
        }
    }

    private void validateTargetPath(File path) {
        if (path == null) {
            throw new IllegalArgumentException("Target path is null");
        }

        if (path.exists() && !path.isDirectory()) {
            throw new IllegalArgumentException("Target path is not a directory");
        } else if (!path.exists()) {
            final boolean success = path.mkdirs();
            if (!success) throw new IllegalArgumentException("Unable to create target path");
        }
    }

    /**
     * Builds target/dirName/fileName for a download. An ELF header or the name KAVHEUR_FILENAME
     * turns the name into lib<name>.so. Both parts are then checked to resolve inside the target
     * directory, so a component such as "../x" throws IOException before anything is created.
     */
    private File createFile(String dirName, String fileName, long length, byte[] header) throws IOException {
        if (Arrays.equals(header, ELF_MAGIC) || fileName.equals(KAVHEUR_FILENAME)) {
            StringBuilder libName = new StringBuilder();
            if (!fileName.startsWith(LIB_PREFIX)) {
                libName.append(LIB_PREFIX);
            }
            libName.append(fileName);
            if (!fileName.endsWith(LIB_SUFFIX)) {
                libName.append(LIB_SUFFIX);
            }
            fileName = libName.toString();
        }
        File dir = new File(mTargetPath, dirName);
        ensureWithin(mTargetPath, dir, true);
        ensureWithin(dir, new File(dir, fileName), false);
        if (!dir.exists() || !dir.isDirectory()) dir.mkdirs();
        File file = FileUtils.createFile(dir, fileName, length, true);
        if (!file.exists()) {
            throw new IOException(String.format("Can not create file '%s'", file.getAbsolutePath()));
        }
        return file;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. With allowSame a
     * child equal to base passes; otherwise the child must lie strictly below base.
     */
    private static void ensureWithin(File base, File child, boolean allowSame) throws IOException {
        String basePath = base.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        if (allowSame && childPath.equals(basePath)) {
            return;
        }
        // The trailing separator keeps a sibling that shares the prefix, such as /data/tx against
        // base /data/t, from passing.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The length test rejects a child equal to the prefix itself, which is just base with a
        // trailing separator.
        if (!childPath.startsWith(prefix) || childPath.length() == prefix.length()) {
            throw new IOException(String.format("Path '%s' is outside of '%s'", childPath, basePath));
        }
    }

    private URL getNormalizedUrl(final String urlString) throws MalformedURLException {
        URL url = new URL(urlString);
        String path = url.getPath();
        if (!path.isEmpty() && !path.endsWith(SLASH)) {
            url = new URL(urlString + SLASH);
        }
        return url;
    }

    public int getCurrentEvent() { return mCurrentEvent; }

    public int getCurrentResult() {
        return mCurrentResult;
    }

    public URL getUrl() {
        return mCurrentUrl;
    }

    /**
     * Needs startUpdate to have set mCurrentUrl first, since it is null until then.
     */
    public String getUrlString() {
        return mCurrentUrl.toExternalForm();
    }

    /**
     * A non-empty serverAddress wins and becomes a one-element list without touching mIsKLUrl.
     * Otherwise the native reader is asked for URLs using the config file path, region and service
     * locator, and mIsKLUrl is set.
     */
    public String[] getUrls(final String serverAddress, final UpdaterDataSupplier dataSupplier) {
        if (!TextUtils.isEmpty(serverAddress)) {
            final String[] addresses = { serverAddress };
            return addresses;
        }
        String[] updateServerUrls = TinyUpdater.getUrls(dataSupplier.getUpdaterConfigFile().
                getAbsolutePath(), dataSupplier.getRegion(), dataSupplier.getServiceLocator());
        mIsKLUrl = true;
        return updateServerUrls;
    }

    /**
     * Streams one file from sourceUrl into target/component/name. The first bytes are read before
     * the file is created so createFile can choose a library name from the header; they are then
     * written out ahead of the rest of the stream. Both streams are closed in finally, the output
     * one through syncClose.
     */
    private File downloadFile(final String component, final String fileName, final URL sourceUrl)
            throws UpdaterConnectionException, IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File bufferedFile;

        try {
            int fileLength;
            // only connection failures are reported as connection errors
            try {
                final Connection conn = mTransport.openConnection(sourceUrl.toExternalForm());
                fileLength = conn.getContentLength();
                inputStream = conn.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                throw new UpdaterConnectionException("Failed to download " + sourceUrl.toExternalForm(), e);
            }
            String fileNameForOS;
            byte[] firstBytes = new byte[ELF_MAGIC.length];
            int firstBytesCount;
            // One read may fill fewer than four bytes or return -1; only the count actually read
            // is written back, and the header check sees whatever was filled.
            firstBytesCount = inputStream.read(firstBytes);
            if (fileName.endsWith(".avc")) {
                fileNameForOS = AVC_BASES_FILENAME;
            } else {
                fileNameForOS = fileName;
            }
            bufferedFile = createFile(component, fileNameForOS, fileLength, firstBytes);
            outputStream = new FileOutputStream(bufferedFile);
            if (firstBytesCount > 0) {
                outputStream.write(firstBytes, 0, firstBytesCount);
            }

            StreamUtilities.forward(inputStream, outputStream);
        } finally {
            FileUtils.syncClose(outputStream);
            StreamUtilities.silentClose(inputStream);
        }

        return bufferedFile;
    }

    /**
     * With config-supplied servers only a strictly later date triggers a download; with an
     * explicit address any different date does. Example: stored day 5 and server day 3 give false
     * in the first case and true in the second.
     */
    private boolean needUpdate(final Date currentDate, final Date nextDate) {
        if (mIsKLUrl) {
            return nextDate.after(currentDate);
        } else {
            return !nextDate.equals(currentDate);
        }
    }

    public void setThreatsCountSupplier(final ThreatsCountSupplier supplier) {
        mThreatsCountSupplier = supplier;
    }

    public static boolean isConfigValid(final UpdaterDataSupplier dataSupplier) {
        return TinyUpdater.isConfigValid(dataSupplier.getUpdaterConfigFile().getAbsolutePath(),
                dataSupplier.getServiceLocator());
    }

    /**
     * Asks the listener without changing mCurrentEvent or mCurrentResult; mListener must already
     * be set, which startUpdate does first.
     */
    private boolean userCancelled() {
        return mListener.handleEvent(UpdaterEventListener.UPDATE_EVENT_USER_CANCEL, 0);
    }

    /**
     * Stores the pair before calling the listener, so the getters already return it during the
     * callback.
     */
    private void sendCallback(int eventId, int resultCode) {
        mCurrentEvent = eventId;
        mCurrentResult = resultCode;
        mListener.handleEvent(mCurrentEvent, mCurrentResult);
    }

    /**
     * Runs one whole update synchronously and reports only through the listener. A malformed
     * server URL escapes as IllegalArgumentException with no finishing callback.
     */
    @SuppressWarnings("ThrowFromFinallyBlock")
    public void startUpdate(final String serverAddress, final UpdaterDataSupplier dataSupplier,
                            final UpdaterEventListener listener) {
        mListener = listener;
        Index updateIndex = null;
        Index currentIndex = null;

        sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_STARTED,
                UpdaterEventListener.UPDATE_RESULT_DBUPDATE_SUCCESS);

        String[] serverUrls = null;

        // A runtime failure while reading server URLs ends the run with a bases-corrupted result
        // before any index is loaded.
        try {
            serverUrls = getUrls(serverAddress, dataSupplier);
        } catch (RuntimeException e) {
            sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                    UpdaterEventListener.UPDATE_RESULT_DBUPDATE_BASES_CORRUPTED);
            return;
        }

        try {
            // The stored index is optional: a missing file or an object of another type yields an
            // empty Index.
            Serializable object = SafeFileStorage.restore(new File(mCurrentPath, INDEX_FILENAME));
            currentIndex = object instanceof Index ? (Index) object : null;
            currentIndex = currentIndex == null ? new Index() : currentIndex;
            for (int i = 0; i < serverUrls.length; i++) {
                // A cancel between servers breaks out of the loop, while one during downloads
                // returns; both report CANCELED.
                if (userCancelled()) {
                    sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                            UpdaterEventListener.UPDATE_RESULT_DBUPDATE_CANCELED);
                    break;
                }
                try {
                    // A bad URL is not treated as a per-server failure; it stops the whole loop.
                    mCurrentUrl = getNormalizedUrl(serverUrls[i]);
                } catch (MalformedURLException e) {
                    throw new IllegalArgumentException("Bad url format", e);
                }
                try {
                    // SERVER_CHANGED is sent before fetching the server's index, and
                    // SERVER_SELECTED only once the index was obtained.
                    sendCallback(UpdaterEventListener.UPDATE_EVENT_SERVER_CHANGED, 0);
                    updateIndex = new Index(mCurrentUrl, mTransport,dataSupplier);
                    sendCallback(UpdaterEventListener.UPDATE_EVENT_SERVER_SELECTED, 0);

                    // A server index dated more than two days ahead ends the run with
                    // CANCELED_DATE_INCORRECT, and no other server is tried.
                    Calendar nowCal = GregorianCalendar.getInstance();
                    nowCal.add(Calendar.DATE, BASES_DATE_MAX_DIFFERENCE_DAYS);
                    if (updateIndex.getDate().after(nowCal.getTime())) {
                        sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                                UpdaterEventListener.UPDATE_RESULT_DBUPDATE_CANCELED_DATE_INCORRECT);
                        break;
                    }

                    boolean updateRequired = false;
                    for (Index.Entry e : updateIndex) {
                        if (userCancelled()) {
                            sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                                    UpdaterEventListener.UPDATE_RESULT_DBUPDATE_CANCELED);
                            return;
                        }

                        // An entry is fetched when needUpdate accepts its date, or when the hash
                        // stored for that name is not among the new index's hashes.
                        if (needUpdate(currentIndex.get(e.getName()).getDate(), e.getDate()) ||
                                !updateIndex.containsHash(currentIndex.findHash(e.getName()))) {
                            final File destination = downloadFile(e.getComponent(), e.getName(),
                                    e.getUrl(mCurrentUrl));
                            // Each downloaded file is read back and checked by the new index. A
                            // failed check throws SignatureException, which ends the run as
                            // bases-corrupted instead of moving to another server.
                            final FileInputStream stream = new FileInputStream(destination);
                            try {
                                final boolean verificationSuccess = updateIndex.verifyAndRemember(e.getName(), stream);
                                if (!verificationSuccess)
                                    throw new SignatureException("File " + e.getUrl(mCurrentUrl).toString() + " has invalid signature");
                            } finally {
                                StreamUtilities.silentClose(stream);
                            }
                            updateRequired = true;
                        }
                    }

                    // The index is saved only after all entries are done: the threats count (0
                    // with no supplier) is recorded and the stored index's hashes are merged in
                    // first.
                    if (updateRequired) {
                        long mobileThreatsCount = 0;
                        if (mThreatsCountSupplier != null) {
                            mobileThreatsCount = mThreatsCountSupplier.getThreatsCount();
                        }
                        updateIndex.setMobileThreatsCount(mobileThreatsCount);
                        updateIndex.mergeHash(currentIndex);
                        // A failed store reports FAILED; success reports BASES_DOWNLOADED with no
                        // separate TASK_FINISHED.
                        if (SafeFileStorage.store(new File(mTargetPath, INDEX_FILENAME), updateIndex))
                            sendCallback(UpdaterEventListener.UPDATE_EVENT_BASES_DOWNLOADED, 0);
                        else sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                                UpdaterEventListener.UPDATE_RESULT_DBUPDATE_FAILED);
                    } else {
                        sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                                UpdaterEventListener.UPDATE_RESULT_DBUPDATE_NO_NEW_BASES);
                    }
                    // Once one server is handled fully, the remaining servers are not tried.
                    return;
                } catch (UpdaterConnectionException e) {
                    if (i == serverUrls.length - 1) {
                        e.printStackTrace();
                        sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                                UpdaterEventListener.UPDATE_RESULT_DBUPDATE_FAILED_NO_CONNECTION);
                    }
                } catch (NotEnoughDiskSpaceException e) {
                    throw e;
                } catch (IOException e) {
                    if (i == serverUrls.length - 1) {
                        throw e;
                    }
                } catch (IndexParserException e) {
                    if (i == serverUrls.length - 1) {
                        throw e;
                    }
                } finally {
                    // Both indexes are closed after every server attempt, whether it succeeded,
                    // failed or was cancelled.
                    if (updateIndex != null) updateIndex.close();
                    if (currentIndex != null) currentIndex.close();
                }
            }
        } catch (NotEnoughDiskSpaceException e) {
            e.printStackTrace();
            sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                    UpdaterEventListener.UPDATE_RESULT_DBUPDATE_FAILED_NO_DISK_SPACE);
        } catch (IOException e) {
            e.printStackTrace();
            sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                    UpdaterEventListener.UPDATE_RESULT_DBUPDATE_FAILED);
        } catch (IndexParserException e) {
            e.printStackTrace();
            sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                    UpdaterEventListener.UPDATE_RESULT_DBUPDATE_FAILED);
        } catch (SignatureException e) {
            e.printStackTrace();
            sendCallback(UpdaterEventListener.UPDATE_EVENT_TASK_FINISHED,
                    UpdaterEventListener.UPDATE_RESULT_DBUPDATE_BASES_CORRUPTED);
        }
    }
}
