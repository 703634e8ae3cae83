/*
 * Builds and unpacks the antivirus bases archive. On the device, extractBasesFromResource reads
 * the norsavia.mft manifest from a raw resource and picks the entries it needs. It takes the
 * current CPU's folder and the common folder, skips files the bases index already lists (or takes
 * them all if the index fails its CRC check), and streams them flat into the output folder. It
 * then updates the index and the versions stored in Settings. On the build side,
 * createBasesPackage unzips a full package, downloads fresh bases for each architecture through
 * UpdaterImpl, sorts them into arch and common folders, re-zips them and writes a new manifest.
 */
package com.norsavia.updater;

import android.content.Context;

import com.dorrarex.components.io.FileUtils;
import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.NorsaVia;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.settings.Settings;
import com.norsavia.settings.SettingsStorage;
import com.norsavia.shared.Architecture;
import com.norsavia.shared.BasesIndexFile;
import com.norsavia.shared.JarHelper;
import com.norsavia.shared.SyncFileOutputStream;
import com.norsavia.shared.ZipUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class extracts product-specific antivirus bases from raw resource.
 * Raw resource must contain all the bases for the specified product.
 */
final public class BasesArchive {

    /**
     * Name of the zip that createBasesPackage writes inside the output directory it is given.
     */
    private static final String BASES_PACKAGE_NAME = "avbases.avc";

    /**
     * Bases index file name; it is stripped from the package before zipping and deleted from the
     * output folder when its CRC check fails.
     */
    private static final String UPDATER_INDEX_FILE_NAME = "index";

    private static final String TAG = BasesArchive.class.getSimpleName();

    /**
     * When this jar is extracted, its version is stored as the emulator version in Settings.
     */
    private static final String EMULATOR_JAR_FILE_NAME = "pdm.jar";

    private static final String EMU_BASES_COMPONENT = "EMUM";

    /**
     * Forced into the extract set when the stored root detector version is below
     * ROOT_DETECTOR_MIN_VERSION, and copied into the package only when the downloaded jar has a
     * higher version.
     */
    private static final String ROOT_DETECTOR_FILE_NAME = "rootdetector.jar";

    private static final int ROOT_DETECTOR_MIN_VERSION = 3;

    /**
     * Extracted files whose names end with this are marked executable for their owner only.
     */
    public final static String EMULATOR_EXECUTABLE_SUFFIX = ".so";

    private static final String COMMON_FOLDER = "common";

    /**
     * Maps a CPU ABI to its folder inside the archive; Arm and Armv7 share "arm", and an ABI with
     * no entry makes extraction throw.
     */
    private static final Map<Architecture.ArchAbi, String> BASES_ARCHIVE_ARCH_FOLDERS;

    //Files which are kept in the common folder instead of the arch folders
    private static final String[] COMMON_FILE_NAMES = new String[]{
        "jquery-1.8.0.min.js",
        "kms90.avc",
        "ksncliwin32keys.dat",
        "ksn_client2.xms",
        "ksn_helper.xms",
        "smm.dat",
        ROOT_DETECTOR_FILE_NAME,
        "certificate.crt",
        "httpsca.jks",
        "Description.xml",
        "customization_config.xml",
        "customization_config_signature",
        "verdicts.ini"
    };

    /**
     * Set form used for membership checks when downloaded files are split between arch folders and
     * the common folder.
     */
    private static final Set<String> COMMON_FILE_NAMES_SET = Collections.unmodifiableSet(
        new HashSet<String>(Arrays.asList(COMMON_FILE_NAMES)));

    /**
     * Separates the ids in the component list from CustomizationConfig.
     */
    private static final String COMPONENT_ID_DELIMETER = ";";

    /**
     * Working tree under the bases path; it is wiped at the start and at the end of
     * createBasesPackage.
     */
    private static final String TMP_DIR = "create_package_tmp";

    private static final String UNPACKED_DIR = "create_package_unpacked";

    /**
     * Architectures built into the package, in order; the first one also supplies the common
     * files.
     */
    private final static Architecture.ArchAbi BASES_PACKAGE_ARCHS[] = new Architecture.ArchAbi[]
        {Architecture.ArchAbi.Armv7, Architecture.ArchAbi.X86};

    /**
     * Removed from every folder of the unpacked package before zipping; a fresh manifest is added
     * after the zip is written.
     */
    private final static String BASES_PACKAGE_EXCLUDED_FILES[] = {BasesArchiveManifest.MFT_FILENAME,
        UPDATER_INDEX_FILE_NAME};

    /**
     * Dropped from the downloaded component list, so these components are not fetched into the
     * package.
     */
    private static final String EXCLUDED_COMPONENTS[] = {ComponentNames.UPDATER, ComponentNames.EMU};

    static {
        Map<Architecture.ArchAbi, String> map = new HashMap<Architecture.ArchAbi, String>();
        map.put(Architecture.ArchAbi.Arm, "arm");
        map.put(Architecture.ArchAbi.Armv7, "arm");
        map.put(Architecture.ArchAbi.X86, "x86");
        BASES_ARCHIVE_ARCH_FOLDERS = Collections.unmodifiableMap(map);
    }

    /**
     * Splits componentIds on ';', removes the first occurrence of each excluded id, and joins the
     * rest with ';'. Example: "KDBM;EMUM;KSNM" with EMUM excluded gives "KDBM;KSNM". At least one
     * id must remain, because the result starts from names.get(0).
     */
    private String buildComponentIdsString(final String componentIds, final String... excludedComponents) {
        final List<String> names = new ArrayList<String>(Arrays.asList(componentIds.split(COMPONENT_ID_DELIMETER)));
        for(final String excludedComponent: excludedComponents) {
            names.remove(excludedComponent);
        }

        final StringBuilder stringBuilder = new StringBuilder(names.get(0));
        for(int i = 1; i < names.size(); ++i) {
            stringBuilder.append(COMPONENT_ID_DELIMETER).append(names.get(i));
        }
        return stringBuilder.toString();
    }

    /**
     * Reads and writes norsavia.mft, a plain-text list of the archive's entry paths, one per line,
     * in the platform default charset.
     */
    private static class BasesArchiveManifest {

        private static final String MFT_FILENAME = "norsavia.mft";

        /**
         * Reads list of all files in the archive.
         *
         * @param input an input JAR file that can be read.
         * @return list of files
         * @throws java.io.IOException if archive is corrupted.
         */
        public List<File> readEntries(ZipInputStream input)
            throws IOException {

            // Advances the stream to the manifest entry, so the reader below reads only the
            // manifest's text.
            ZipEntry entry;
            while ((entry = input.getNextEntry()) != null && !entry.getName().equals(MFT_FILENAME)) {
            }

            final List<File> files = new ArrayList<File>();

            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(input, Charset.defaultCharset()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    final File file = new File(line);
                    // A line naming the manifest itself is left out of the result.
                    if (!file.getName().equals(MFT_FILENAME)) {
                        files.add(file);
                    }
                }
            } finally {
                //noinspection ThrowFromFinallyBlock
                SharedUtils.close(bufferedReader);
            }

            return files;
        }

        /**
         * Updates manifest in a given package and saves it to the file.
         *
         * @param file to save manifest to.
         * @throws java.io.IOException if there is some I/O error.
         */
        public void save(File file)
            throws IOException {

            // Collects every entry name except an existing manifest, so the new list matches the
            // archive as it was zipped.
            final List<String> fileNames = new ArrayList<String>();
            ZipInputStream input = null;
            try {
                input = new ZipInputStream(new FileInputStream(file));
                ZipEntry entry;
                while ((entry = input.getNextEntry()) != null) {
                    if (!entry.getName().equals(MFT_FILENAME)) {
                        fileNames.add(entry.getName());
                    }
                }
            } finally {
                SharedUtils.close(input);
            }

            final ByteArrayOutputStream arrayOutputStream;
            OutputStreamWriter writer = null;
            try {
                arrayOutputStream = new ByteArrayOutputStream();
                writer = new OutputStreamWriter(arrayOutputStream, Charset.defaultCharset());
                for (final String fileName : fileNames) {
                    writer.write(fileName + '\n');
                }
            } finally {
                //noinspection ThrowFromFinallyBlock
                SharedUtils.close(writer);
            }

            // Adds the list as the manifest entry; each name keeps its folder prefix, e.g.
            // "common/smm.dat".
            ZipUtils.addZipEntry(file, new ByteArrayInputStream(arrayOutputStream.toByteArray()), MFT_FILENAME);
        }
    }

    @NotObfuscated
    private List<String> createBasesPackage(final File allPackage, final File outBasesPackage, final String baseUrl) throws IOException, SdkLicenseViolationException {
        // Starts from an empty working tree so that files from an earlier run cannot end up in the
        // package.
        final File tmpDir = new File(NorsaVia.getPathToBases(), TMP_DIR);
        FileUtils.deleteDir(tmpDir);

        final File unpackedDir = new File(tmpDir, UNPACKED_DIR);
        FileUtils.deleteDir(unpackedDir);
        prepareFolder(unpackedDir);

        // The unzipped package keeps its folder layout, so files sit in unpackedDir/arm,
        // unpackedDir/x86 and unpackedDir/common.
        ZipUtils.unzipArchive(new FileInputStream(allPackage), unpackedDir);

        UpdaterImpl updaterImpl = new UpdaterImpl(new HttpTransport());
        final List<String> certUrls = new ArrayList<String>();
        // Each architecture downloads into its own folder under tmpDir, Armv7 into tmpDir/arm and
        // X86 into tmpDir/x86. Its non-common files then overwrite the files of the same name in
        // the matching unpacked folder.
        for (final Architecture.ArchAbi arch : BASES_PACKAGE_ARCHS) {
            final String archDirName = BASES_ARCHIVE_ARCH_FOLDERS.get(arch);
            final File tmpArchDir = new File(tmpDir, archDirName);
            final File archDir = new File(unpackedDir, archDirName);
            updateBasesForArch(tmpArchDir, archDir, arch, updaterImpl, baseUrl, certUrls);
        }

        // Common files are taken only from the first architecture's download, tmpDir/arm.
        final String archDirName = BASES_ARCHIVE_ARCH_FOLDERS.get(BASES_PACKAGE_ARCHS[0]);
        final File tmpArchDir = new File(tmpDir,archDirName);
        final File commonDir = new File(unpackedDir, COMMON_FOLDER);
        updateCommonBases(tmpArchDir, commonDir);

        // Deletes the old manifest and index from every subfolder so that neither is zipped.
        deleteFiles(unpackedDir, new HashSet<String>(Arrays.asList(BASES_PACKAGE_EXCLUDED_FILES)));

        final File outBasesPackageTmp = new File(outBasesPackage, BASES_PACKAGE_NAME);
        ZipUtils.zipDirectory(unpackedDir, outBasesPackageTmp);

        final BasesArchiveManifest manifest = new BasesArchiveManifest();
        manifest.readEntries(new ZipInputStream(new FileInputStream(outBasesPackageTmp)));
        // Rewrites the manifest from the zipped entries, so it lists exactly what the package
        // holds.
        manifest.save(outBasesPackageTmp);

        FileUtils.deleteDir(tmpDir);

        return certUrls;
    }

    /**
     * Walks the tree recursively and deletes every file whose bare name is in names, whatever
     * folder it sits in.
     */
    private void deleteFiles(final File dir, final Collection<String> names) {
        for(final File file: dir.listFiles()) {
            if(file.isDirectory()) {
                deleteFiles(file, names);
            } else if (names.contains(file.getName())) {
                file.delete();
            }
        }
    }

    /**
     * Returns full archive paths to extract, while index lookups use bare file names. Example: on
     * an Armv7 device with an intact index that lists smm.dat, common/smm.dat is skipped. An arm/
     * entry missing from the index is returned, and x86/ entries are never returned.
     */
    private Set<String> getEntriesToUnpack(final File outputFolder,
                                           final BasesIndexFile indexFile,
                                           final InputStream inputStream,
                                           final Settings settings) throws IOException {

        // Arm and Armv7 devices read the arm folder; X86 devices read the x86 folder.
        final String archFolder = BASES_ARCHIVE_ARCH_FOLDERS.get(Architecture.getArchitecture());
        if (archFolder == null) {
            throw new RuntimeException("Unsupported processor architecture: " + Architecture.getArchitecture().getName());
        }

        final BasesArchiveManifest manifest = new BasesArchiveManifest();
        final Collection<File> files = manifest.readEntries(new ZipInputStream(inputStream));

        final Set<String> result = new HashSet<String>();

        // A failed CRC check means the installed files may not match the index, so every entry in
        // this architecture's folder and in the common folder is extracted again.
        final boolean indexIsBroken = !indexFile.checkAllFilesCrc();
        if (indexIsBroken) {
            //Remove index file because it does not provide actual information about installed files
            new File(outputFolder, UPDATER_INDEX_FILE_NAME).delete();

            for(File file: files) {
                if (file.getParent().equals(archFolder) || file.getParent().equals(COMMON_FOLDER)) {
                    result.add(file.getPath());
                }
            }
            return result;
        }

        // When the stored customization config version differs from the literal written after
        // extraction, both config files are forced into the set even if the index lists them.
        if (!settings.getUnpackedCustomizationConfigVersion().equals("4.107.1.620")) {
            result.add(COMMON_FOLDER + "/" + "customization_config.xml");
            result.add(COMMON_FOLDER + "/" + "customization_config_signature");
        }

        // A stored version below 3, e.g. 2, puts the root detector in the set again.
        if (settings.getRootDetectorVersion() < ROOT_DETECTOR_MIN_VERSION) {
            result.add(COMMON_FOLDER + "/" + ROOT_DETECTOR_FILE_NAME);
        }

        for (final File file : files) {
            // Adds only files in this device's arch folder or the common folder that the index
            // lacks; the set absorbs duplicates of the forced entries.
            if ((file.getParent().equals(archFolder) || file.getParent().equals(COMMON_FOLDER)) && !indexFile.contains(file.getName())) {
                result.add(file.getPath());
            }
        }

        return result;
    }

    /**
     * Creates the folder and its parents when it is absent; if the path exists as a plain file,
     * mkdirs fails and an IOException is thrown.
     */
    private void prepareFolder(final File folder) throws IOException {
        if (!folder.exists() || !folder.isDirectory()) {
            if (!folder.mkdirs()) {
                throw new IOException("Failed to create destination folder: " + folder.getAbsolutePath());
            }
        }
    }

    /**
     * Downloads bases for one architecture into tmpDir, with tmpDir/_tmp as the download's working
     * folder. It then copies every file not named in COMMON_FILE_NAMES into archDir.
     */
    private void updateBasesForArch(final File tmpDir,
                                    final File archDir,
                                    final Architecture.ArchAbi arch,
                                    final UpdaterImpl updaterImpl,
                                    final String baseUrl,
                                    final List<String> certUrls) throws SdkLicenseViolationException, IOException {
        final File arrchTmpDir = new File(tmpDir, "_tmp");
        updaterImpl.downloadBases(baseUrl,
                buildComponentIdsString(CustomizationConfig.getInstance().getAllUpdaterComponentsId(),
                        EXCLUDED_COMPONENTS),
                arch, arrchTmpDir, tmpDir);

        // Config files are renamed in place before the copy, so archDir receives them under their
        // new names.
        updaterImpl.getKsnUpdateApplier().renameConfigFiles(tmpDir, tmpDir);
        for(final File tmpFile: tmpDir.listFiles()) {
            if (!COMMON_FILE_NAMES_SET.contains(tmpFile.getName())) {
                FileUtils.copy(tmpFile, new File(archDir, tmpFile.getName()));
            }
        }
    }

    /**
     * Copies each common file found in oldBases, the downloaded folder, over the file of the same
     * name in newBases, the package's common folder.
     */
    private void updateCommonBases(final File oldBases, final File newBases)
        throws IOException {

        for (final String fileName : COMMON_FILE_NAMES_SET) {
            final File oldBase = new File(oldBases, fileName);
            if (oldBase.exists()) {
                final File newBase = new File(newBases, oldBase.getName());
                // The root detector is copied only when the downloaded jar's version is higher, so
                // a newer jar already in the package is kept. Example: downloaded 4 and packaged 5
                // means no copy.
                if(fileName.equals(ROOT_DETECTOR_FILE_NAME)) {
                    final long rootDetectorActualVersion = JarHelper.getJarVersion(oldBase);
                    final long rootDetectorNewVersion = JarHelper.getJarVersion(newBase);
                    if(rootDetectorActualVersion > rootDetectorNewVersion) {
                        FileUtils.copy(oldBase, newBase);
                    }
                } else {
                    FileUtils.copy(oldBase, newBase);
                }
            }
        }
    }

    /**
     * Extract bases from raw resource.
     *
     * @param context        application's context.
     * @param resIdAvzip     bases archive resId.
     * @param outputFolderName folder to extract bases to.
     * @throws IOException if there is some I/O error while
     *                     unpackaging files from archive.
     */
    public void extractBasesFromResource(final Context context, final int resIdAvzip,
                                         final String outputFolderName) throws IOException {

        final File outputFolder = new File(outputFolderName);
        prepareFolder(outputFolder);

        final Settings settings = SettingsStorage.getSettings();
        final BasesIndexFile indexFile = new BasesIndexFile(outputFolderName);

        // The resource is opened twice: once here to read the manifest, and again below to stream
        // the entries.
        final Set<String> entriesToUnpack =
                getEntriesToUnpack(outputFolder, indexFile,
                        context.getResources().openRawResource(resIdAvzip),
                        settings);

        // Nothing is missing or stale, so the method returns without touching the index or the
        // settings.
        if (entriesToUnpack.isEmpty()) {
            return;
        }

        int numberOfFilesUnpacked = 0;
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(context.getResources().openRawResource(resIdAvzip));

            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    // Entries are matched by full path but written by bare name, so files from the
                    // arch folder and the common folder end up side by side in outputFolder.
                    final String entryFilename = new File(entry.getName()).getName();
                    if (entriesToUnpack.contains(entry.getName())) {
                        final File dest = FileUtils.createFile(outputFolder, entryFilename, entry.getSize(), true);
                        final SyncFileOutputStream outputStream = new SyncFileOutputStream(dest);
                        try {
                            SharedUtils.copy(zipInputStream, outputStream);
                        } finally {
                            SharedUtils.close(outputStream);
                        }

                        numberOfFilesUnpacked++;

                        //Add to index file only already extracted
                        indexFile.add(dest);

                        // Native libraries become owner-executable, while the root detector, the
                        // emulator jar and the customization config each update their stored
                        // version in Settings.
                        if (entryFilename.endsWith(EMULATOR_EXECUTABLE_SUFFIX)) {
                            dest.setExecutable(true, true);
                        } else if (entryFilename.equals(ROOT_DETECTOR_FILE_NAME)) {
                            settings.setRootDetectorVersion(JarHelper.getJarVersion(dest));
                        } else if (entryFilename.equals(EMULATOR_JAR_FILE_NAME)) {
                            settings.setEmulatorVersion(JarHelper.getJarVersion(dest));
                        } else if (entryFilename.equals("customization_config.xml")) {
                            settings.setUnpackedCustomizationConfigVersion("4.107.1.620");
                        }
                    }

                    zipInputStream.closeEntry();
                }
            }
        } finally {
            SharedUtils.close(zipInputStream);

            //Save index anyway to make sure that existed files and files which were extracted
            //are associated with avzip
            if (numberOfFilesUnpacked > 0) {
                // This runs in finally, so files extracted before a failure are still indexed and
                // their settings saved; when nothing was extracted, nothing is written.
                indexFile.save();
                settings.save();
            }
        }

        //The archive must contain all required entries
        if (numberOfFilesUnpacked != entriesToUnpack.size()) {
            // A count that differs from the requested set, e.g. because a manifest path has no
            // matching entry, fails the extraction, after the index and settings have already been
            // saved.
            throw new RuntimeException("Bad file format");
        }
    }
}
