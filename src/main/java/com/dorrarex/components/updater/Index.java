/*
 * Builds, from a signed tree of XML indexes downloaded over an updater transport, the set of base
 * files that apply to this installation, and later checks downloaded files against hashes held in
 * the index registries. The constructor starts at the root index under the host URL. readEntries
 * downloads each index, collects its Registry bodies, and verifies the index signature with a
 * SignatureChecker built from every registry gathered so far. It then recurses into "desc"
 * descriptions and records "base" files as Entry objects keyed by file name. The lazily built
 * checker is shared by containsHash and verifyAndRemember. Hashes of files that pass verification
 * collect in mHashMap, which survives serialization, while the URL, transport and checker do not.
 */
package com.dorrarex.components.updater;

import android.util.Base64;

import com.dorrarex.components.webfilter.StreamUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains information about available updates
 * to download from the distribution point.
 */
public class Index implements Iterable<Index.Entry>, Serializable {
    /**
     * One base file listed by the index. Equality and hashCode use only the file name and date, so
     * the transient path and component play no part in comparisons.
     */
    static class Entry implements Serializable {
        private static final long serialVersionUID = 3645233203952318266L;

        /**
         * get returns this for unknown names, so callers receive an entry dated at epoch zero
         * instead of null.
         */
        private static final Entry EMPTY = new Entry();     

        /**
         * A null date means epoch zero. A date string that is not day, month, four-digit year, a
         * space, then hours and minutes raises ParseException, which is rethrown as
         * IllegalArgumentException.
         */
        Entry(final String path, final String fileName, final String date, final String component) {
            this.mPath = path;
            this.mFileName = fileName;
            this.mComponent = component;            
            if (date == null) {
                this.mDate = new Date(0);
            } else {
                try {
                    this.mDate = INDEX_DATE_FORMAT.parse(date);
                } catch (final java.text.ParseException exc) {
                    throw new IllegalArgumentException(exc);
                }
            }      
        }

        private Entry() {
            mPath = null;
            mFileName = null;
            mDate = new Date(0);
            mComponent = null;
        }

        @Override
        public boolean equals(final Object other) {
            if (other instanceof Entry) {
                final Entry otherEntry = (Entry)other;
                return this.mFileName.equals(otherEntry.mFileName) &&
                        this.mDate.equals(otherEntry.mDate);                        
            }
            return false;
        }

        /**
         * @return component name of the Entry.
         */
        String getComponent() {
            return mComponent;
        }

        /**
         * @return modification date of the file or date when file was introduced
         * into the index.
         */
        Date getDate() {
            return mDate;
        }

        /**
         * @return name of the file without a path component.
         */
        String getName() {
            return mFileName;
        }

        /**
         * Returns URL relatively to the supplied base
         *
         * @param base URL to resolve against
         * @return full and absolute Entry URL
         * @throws java.net.MalformedURLException when failed to compose full URL.
         */
        URL getUrl(final URL base) throws MalformedURLException {
            // A separator is added only when the base does not already end with one, so it is
            // never doubled. new URL(base, spec) resolves the spec relative to base, and an mPath
            // that begins with a slash replaces the base's whole path.
            if (base.toExternalForm().endsWith(File.separator)) {
                return new URL(base, mPath + mFileName);
            }
            return new URL(base, mPath + File.separator + mFileName);
        }

        @Override
        public int hashCode() {
            // Mixes the hashes of the same two fields that equals compares, so equal entries
            // always produce equal hash codes.
            int result = 11;

            result += 17 * result + mFileName.hashCode();
            result += 17 * result + mDate.hashCode();
            return result;
        }
        
        /**
         * The transient fields are null after deserialization; only the file name and date are
         * restored.
         */
        private final transient String mPath;
        private final String mFileName;
        private final Date mDate;
        private final transient String mComponent;
    }

    private static final long serialVersionUID = 8183958082674919028L;

    /**
     * Built from mRegistries on demand by getSignatureChecker. Because it is transient, a
     * deserialized index rebuilds it on first use.
     */
    private transient SignatureChecker mChecker;
    private long mSize;
    private long mMobileThreatsCount;
    /**
     * Keyed by file name in discovery order. A later base with the same name replaces the earlier
     * entry but keeps that entry's iteration position.
     */
    private final Map<String, Entry> mEntries = new LinkedHashMap<String, Entry>();
    /**
     * Decoded Registry bodies from every index read, root and nested alike; the checker is always
     * built from all of them.
     */
    private final List<byte[]> mRegistries = new LinkedList<byte[]>();
    /**
     * Maps file name to hash for files accepted by verifyAndRemember. It is not final because
     * mergeHash replaces the whole map.
     */
    private Map<String, byte[]> mHashMap = new HashMap<String, byte[]>();
    /**
     * Set only from the root index's UpdateDate; nested indexes never change it.
     */
    private Date mDate = new Date(0);
    private final transient URL mHostUrl;
    private final transient Updater.Transport mTransport;

    /**
     * Creates an empty index.
     */
    Index() {
        // Without a transport this index cannot download anything. Its accessors return zero,
        // epoch or empty values.
        mHostUrl = null;
        mTransport = null;
    }

    /**
     * Reads the whole index tree synchronously. Every failure first closes any checker already
     * created and then propagates. A malformed URL becomes UpdaterConnectionException, an Error is
     * rethrown unchanged, and any other exception is wrapped in IndexParserException.
     */
    Index(final URL hostUrl, final Updater.Transport transport, final UpdaterDataSupplier dataSupplier)
            throws UpdaterConnectionException, IndexParserException {

        mHostUrl = hostUrl;
        mTransport = transport;

        // The updater built from the supplied data decides, through check, which index entries
        // apply to this installation.
        final TinyUpdater updater = new TinyUpdater(dataSupplier);

        try {
            // Passing true lets the root index set mDate; nested indexes are read with false.
            this.readEntries(updater, new URL(hostUrl, ROOT_INDEX), INDEX_FILE_NAME, true);
        } catch (final MalformedURLException e) {
            close();
            throw new UpdaterConnectionException("Bad url", e);
        } catch (final UpdaterConnectionException exc) {
            close();
            throw exc;
        } catch (final IndexParserException exc) {
            close();
            throw exc;
        } catch (final Throwable exc) {
            close();
            if (exc instanceof Error) {
                throw (Error) exc;
            }
            throw new IndexParserException((Exception) exc);
        }
    }    

    /**
     * Adds a base file only if it passes checkEntry. Its stored path comes from resolveUrl, and
     * its FileSize, when present, is added to mSize. A missing Filename throws, but only for
     * entries that the filter accepts.
     */
    private void checkAddEntry(final NamedNodeMap map,
                               final TinyUpdater updater,
                               final URL baseURL
                               ) throws MalformedURLException, DOMException, ParseException, IndexParserException {

        final String componentId = safeGetNodeValue(map, ATTR_COMPID);

        if (this.checkEntry(map, updater, componentId)) {
            final Node nameNode = getItemIgnoreCase(map, ATTR_FILENAME);
            final Node dateNode = getItemIgnoreCase(map, ATTR_FILEDATE);
            final URL addr = resolveUrl(map, baseURL);

            if (nameNode == null) {
                throw new IndexParserException("Filename not specified");
            }
            
            final String name = nameNode.getNodeValue();

            // Only the path part of the resolved URL is kept, because Entry.getUrl later resolves
            // it against a base URL that the caller supplies.
            mEntries.put(name, new Entry(addr.getPath(), name,
                            dateNode != null ? dateNode.getNodeValue() : null, componentId));

            final Node sizeNode = getItemIgnoreCase(map, ATTR_SIZE);

            if (sizeNode != null) {
                // A non-numeric FileSize throws NumberFormatException, which readEntries reports
                // as IndexParserException.
                mSize += Long.parseLong(sizeNode.getNodeValue());
            }
        }
    }

    /**
     * Makes the relative path end in exactly one separator so that new URL(base, path) treats it
     * as a directory. For example, "bases" becomes "bases/" when the separator is '/'.
     */
    private static String checkAddSeparator(final String relPath) {
        if (!relPath.endsWith(File.separator)) {
            return relPath + File.separator;
        }
        return relPath;
    }

    /**
     * Builds the application mask from App and AppName joined by ';'. For example, App "a" with
     * AppName "b" gives "a;b", AppName alone gives "b", and neither gives an empty string. The
     * mask is passed to the updater's check together with the raw Lang, Arch, OS and Target
     * values, any of which may be null.
     */
    private boolean checkEntry(final NamedNodeMap map, final TinyUpdater updater, final String componentId) {

        final String app = safeGetNodeValue(map, ATTR_APP);
        final String appName = safeGetNodeValue(map, ATTR_APPNAME);
        final String lang = safeGetNodeValue(map, ATTR_LANG);
        final String arch = safeGetNodeValue(map, ATTR_ARCH);
        final String os = safeGetNodeValue(map, ATTR_OS);
        final String target = safeGetNodeValue(map, ATTR_TARGET);

        final StringBuilder buf = new StringBuilder((app == null) ? "" : app);

        if (appName != null) {
            if (buf.length() > 0) {
                buf.append(APP_MASK_DELIMETER);
            }
            buf.append(appName);
        }

        return updater.check(componentId, buf.toString(), lang, arch, os, target);
    }

    /**
     * Reads the whole response into memory. The finally block closes the stream even when reading
     * fails.
     */
    private byte[] downloadIndex(final URL url) throws java.io.IOException {
        DataInputStream urlStream = null;
        try {
            final String urlString = url.toExternalForm();
            Updater.Connection conn = mTransport.openConnection(urlString);
            final String type = conn.getContentType();

            // The content type is compared ignoring case, and a null type skips the reopen. After
            // a reopen, only the second connection's stream is read.
            if (type != null && type.equalsIgnoreCase(WAP_WML_MIME_TYPE)) {
                // reopen the connection before reading the stream
                conn = mTransport.openConnection(urlString);
            }
            urlStream = new DataInputStream(conn.getInputStream());
            final ByteArrayOutputStream out = new ByteArrayOutputStream();

            StreamUtilities.forward(urlStream, out);

            return out.toByteArray();
        } finally {
            StreamUtilities.silentClose(urlStream);
        }
    }  

    /**
     * Tries an exact-name lookup first. Only on a miss does it scan every attribute comparing
     * names ignoring case, returning the first match or null.
     */
    private static Node getItemIgnoreCase(final NamedNodeMap map, final String itemName) {
        Node node = map.getNamedItem(itemName);

        if (node == null) {
            for (int i = 0; i < map.getLength(); i++) {
                node = map.item(i);
                if (node.getNodeName().equalsIgnoreCase(itemName)) {
                    return node;
                }
            }
            return null;
        }
        return node;
    }

    /**
     * Builds the checker from all registries collected so far. readEntries discards it whenever a
     * new registry arrives, so the next call includes that registry.
     */
    private SignatureChecker getSignatureChecker() {
        if (mChecker == null) {
            mChecker = SignatureChecker.create(mRegistries.toArray(new byte[0][]));
        }
        return mChecker;
    }

    /**
     * Downloads one index, parses only its XML part, and walks the children of UpdateFiles in two
     * passes. The first pass collects Registry bodies. Then the signature is verified, so the
     * checker already includes this index's own registries. The second pass processes
     * FileDescription nodes, which are reached only if the signature is valid.
     */
    private void readEntries(final TinyUpdater updater, final URL dirUrl, final String indexName, final boolean addEntry)
            throws UpdaterConnectionException, IndexParserException {
        final byte[] data;

        try {
            final URL indexUrl = new URL(dirUrl, indexName);
            data = this.downloadIndex(indexUrl);
        } catch (final java.io.IOException exc) {
            // Any I/O failure, including from opening the connection, is reported as
            // UpdaterConnectionException.
            throw new UpdaterConnectionException("Failed to download index", exc);
        }

        try {
            final DocumentBuilder docBuilder = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Only the bytes before the trailer found by getXMLDataLength are parsed as XML, while
            // verifySignature below receives the full downloaded bytes, trailer included.
            final Document doc = docBuilder.parse(new ByteArrayInputStream(data, 0, getXMLDataLength(data)));

            // updatefiles element is child for document
            final NodeList updateFiles = doc.getChildNodes();
            final int updateFilesNodeCount = updateFiles.getLength();

            for (int i = 0; i < updateFilesNodeCount; ++i) {
                final Node currNode = updateFiles.item(i);

                if (NODE_UPDATE_FILES.equalsIgnoreCase(currNode.getNodeName())) {
                    if (addEntry) {
                        // Runs for the root index only. A missing UpdateDate attribute leads to
                        // NullPointerException, and a badly formed date to ParseException; the
                        // catch below wraps both as IndexParserException.
                        final String dateString = getItemIgnoreCase(currNode.getAttributes(), ATTR_UPDATEDATE).getNodeValue();
                        mDate = INDEX_DATE_FORMAT.parse(dateString);
                    }

                    final NodeList fileDescs = currNode.getChildNodes();
                    final int fileCount = fileDescs.getLength();

                    for (int j = 0; j < fileCount; ++j) {
                        final Node fileNode = fileDescs.item(j);

                        if (NODE_REGISTRY.equalsIgnoreCase(fileNode.getNodeName())) {
                            final NamedNodeMap registryMap = fileNode.getAttributes();

                            if (registryMap != null) {
                                final Node bodyNode = getItemIgnoreCase(registryMap, ATTR_BODY);

                                if (bodyNode != null) {
                                    // Flag 0 selects the default Base64 decoding. A malformed body
                                    // throws IllegalArgumentException, which is also wrapped
                                    // below.
                                    mRegistries.add(Base64.decode(bodyNode.getNodeValue(), 0));
                                    // the checker has to be recreated with the new registry
                                    if (mChecker != null) {
                                        mChecker.close();
                                        mChecker = null;
                                    }
                                }
                            }
                        }
                    }

                    // SignatureException is a checked exception, so the generic catch below
                    // reports it as IndexParserException.
                    if (!getSignatureChecker().verifySignature(indexName, data)) {
                        throw new java.security.SignatureException("Invalid index signature for " + indexName);
                    }

                    for (int j = 0; j < fileCount; ++j) {
                        final Node fileNode = fileDescs.item(j);

                        if (NODE_FILE_DESC.equalsIgnoreCase(fileNode.getNodeName())) {
                            final NamedNodeMap map = fileNode.getAttributes();

                            if (map == null) {
                                continue;
                            }
                            final Node componentNode = getItemIgnoreCase(map, ATTR_COMPID);

                            // Descriptions without ComponentID, or rejected by checkEntry, are
                            // skipped silently; accepted ones must carry UpdateType.
                            if (componentNode != null &&
                                    this.checkEntry(map, updater, componentNode.getNodeValue())) {

                                final Node typeNode = getItemIgnoreCase(map, ATTR_TYPE);

                                if (typeNode == null) {
                                    throw new IndexParserException("Missed attribute: " + ATTR_TYPE +
                                                                   " for " + componentNode.getNodeValue());
                                }

                                final String typeValue = typeNode.getNodeValue();

                                // "desc" recurses into a nested index whose directory comes from
                                // resolveUrl against this index's directory, with addEntry false.
                                // "base" records a file. Any other type aborts the whole parse.
                                if (ATTR_TYPE_VALUE_DESC.equalsIgnoreCase(typeValue)) {
                                    final Node fileNameNode = getItemIgnoreCase(map, ATTR_FILENAME);

                                    if (fileNameNode == null) {
                                        throw new IndexParserException("Missed file name node: " + ATTR_FILENAME);
                                    }
                                    final URL url = resolveUrl(map, dirUrl);
                                    readEntries(updater, url, fileNameNode.getNodeValue(), false);
                                } else if (ATTR_TYPE_VALUE_BASE.equalsIgnoreCase(typeValue)) {
                                    checkAddEntry(map, updater, dirUrl);
                                } else {
                                    throw new IndexParserException("Unsupported file type " + typeValue);
                                }
                            }
                        }
                    }
                }
            }
        } catch (final UpdaterConnectionException e) {
            // Connection failures from nested downloads pass through unchanged. Everything else,
            // including parser, date and signature errors, becomes IndexParserException.
            throw e;
        } catch (final Exception e) {
            throw new IndexParserException(e);
        }
    }

    /**
     * RelativeSrvPath takes precedence and is resolved against the host URL. Otherwise
     * ServerFolder is resolved against the current base. With neither attribute, the base is
     * returned unchanged.
     */
    private URL resolveUrl(final NamedNodeMap map, final URL baseUrl) throws MalformedURLException, DOMException {
        final Node pathNode = getItemIgnoreCase(map, ATTR_PATH);
        final Node serverFolderNode = getItemIgnoreCase(map, ATTR_SERVER_FOLDER);
        URL addr = baseUrl;

        if (pathNode != null) {
            addr = new URL(mHostUrl, checkAddSeparator(pathNode.getNodeValue()));
        } else if (serverFolderNode != null) {
            addr = new URL(baseUrl, checkAddSeparator(serverFolderNode.getNodeValue()));
        }
        return addr;
    }

    private static String safeGetNodeValue(final NamedNodeMap map, final String attrName) {
        final Node node = getItemIgnoreCase(map, attrName);
        return node == null ? null : node.getNodeValue();
    }

    /**
     * Closes signature checker, if it is present. It is recreated
     * on demand.
     */
    void close() {
        // Clearing the field makes a second call do nothing, and the next getSignatureChecker call
        // rebuilds the checker.
        if (mChecker != null) {
            mChecker.close();
            mChecker = null;
        }
    }

    /**
     * @param hash is an identifying code to be found in the current index's
     * signatures registry.
     * @return TRUE if the hash is found in the registries, FALSE otherwise or
     * if the hash is null.
     */
    public boolean containsHash(final byte[] hash) {
        // Goes through getSignatureChecker, so this still works after close or deserialization.
        return (hash == null) ? false : this.getSignatureChecker().findHash(hash);
    }

    /**
     * Looks for specified {@code fileName} entry in the
     * map of already verified files.
     *
     * @param fileName name of entry
     * @return hash code of found entry or null, if not found.
     */
    public byte[] findHash(final String fileName) {
        // Finds only files accepted by verifyAndRemember or brought in by mergeHash.
        return mHashMap.get(fileName);
    }

    /**
     * @param name of entry to be found
     * @return index entry for the specified file. Empty entry if none found
     * with matching file name value.
     */
    Entry get(final String name) {
        final Entry entry = mEntries.get(name);

        return entry == null ? Entry.EMPTY : entry;
    }

    /**
     * @return date of the index.
     */
    public Date getDate() {
        return mDate;
    }

    /**
     * @return number of mobile threats.
     */
    public long getMobileThreatsCount() {
        return mMobileThreatsCount;
    }

    /**
     * @return total size of updates described in index or 0 
     * when there is no such information in the index.
     */
    public long getSize() {
        return mSize;
    }

    /**
     * Returns the length of the XML part of the data, which ends before
     * the first CR LF followed by ";:" or "; ".
     * @return position where the XML data ends, or the data length
     */
    int getXMLDataLength(final byte[] data) {
        // Looks for CR, LF, ';' and then ':' or a space. For the bytes "<a/>" CR LF ";:sig", the
        // CR is at offset 4, so the XML length is 4. Without such a marker, the whole array counts
        // as XML.
        for (int pos = 0; pos < data.length - 4; ++pos) {
            if (data[pos] == 0xD && data[pos + 1] == 0xA && data[pos + 2] == ';'
                    && (((data[pos + 3] == ':') || (data[pos + 3] == 0x20)))) {
                return pos;
            }
        }
        return data.length;
    }

    @Override
    public Iterator<Entry> iterator() {
        // Yields entries in the order they were first added, without their name keys.
        return mEntries.values().iterator();
    }

    public void mergeHash(final Index update) {
        // Starts from a copy of the update's hashes and overlays this index's own. For a file name
        // present in both, this index's hash wins, and the update is left unmodified.
        final Map<String, byte[]> hash = new HashMap<String, byte[]>(update.mHashMap);

        hash.putAll(mHashMap);
        mHashMap = hash;
    }

    /**
     * Sets number of mobile threats.
     */
    public void setMobileThreatsCount(final long mobileThreatsCount) {
        // The threat count is never read from the index XML; it changes only through this setter.
        mMobileThreatsCount = mobileThreatsCount;
    }

    /**
     * Verifies whether file is genuine and remembers hash code for
     * later use.
     *
     * @param fileName name of file to verify.
     * @param is stream with the file content.
     * @return TRUE if file is genuine, FALSE otherwise.
     * @throws java.io.IOException if any read error occur.
     */
    public boolean verifyAndRemember(final String fileName, final InputStream is) throws IOException {
        // Hashes the stream with the checker and remembers the hash only if the registries contain
        // it. A rejected file leaves mHashMap unchanged.
        final byte[] hash = this.getSignatureChecker().calculateHash(fileName, is);

        if (this.getSignatureChecker().findHash(hash)) {            
            mHashMap.put(fileName, hash);
            return true;
        }
        return false;
    }

    /**
     * One parser shared by Entry and readEntries. It reads day, month, four-digit year, a space,
     * then hours and minutes, interpreted in the default time zone.
     */
    private static final DateFormat INDEX_DATE_FORMAT = new SimpleDateFormat("ddMMyyyy HHmm", Locale.ENGLISH);

    /**
     * The root index directory, resolved against the host URL; INDEX_FILE_NAME is fetched from it.
     */
    private static final String ROOT_INDEX = "index/";
    private static final String INDEX_FILE_NAME = "u0607g.xml";
    /**
     * Element and attribute names are matched ignoring case throughout parsing.
     */
    private static final String NODE_UPDATE_FILES = "UpdateFiles";
    private static final String NODE_REGISTRY = "Registry";
    private static final String NODE_FILE_DESC = "FileDescription";
    
    private static final String ATTR_COMPID = "ComponentID";
    private static final String ATTR_APP = "App";
    private static final String ATTR_APPNAME = "AppName";
    private static final String ATTR_LANG = "Lang";
    private static final String ATTR_ARCH = "Arch";
    private static final String ATTR_OS = "OS";
    private static final String ATTR_TARGET = "Target";
    private static final String ATTR_FILENAME = "Filename";
    private static final String ATTR_FILEDATE = "FileDate";
    private static final String ATTR_SIZE = "FileSize";
    private static final String ATTR_UPDATEDATE = "UpdateDate";
    private static final String ATTR_PATH = "RelativeSrvPath";
    private static final String ATTR_SERVER_FOLDER = "ServerFolder";
    private static final String ATTR_BODY = "Body";
    private static final String ATTR_TYPE = "UpdateType";
    private static final String ATTR_TYPE_VALUE_BASE = "base";
    private static final String ATTR_TYPE_VALUE_DESC = "desc";

    /**
     * Separates App from AppName in the mask that checkEntry builds.
     */
    private static final String APP_MASK_DELIMETER = ";";
    /**
     * A response with this content type makes downloadIndex open a second connection before
     * reading.
     */
    private static final String WAP_WML_MIME_TYPE = "text/vnd.wap.wml";
}
