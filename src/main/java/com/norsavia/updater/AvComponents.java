package com.norsavia.updater;

import com.norsavia.shared.Architecture;
import com.norsavia.shared.Architecture.ArchAbi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of one of main AV-bases.
 */
public enum AvComponents {
    /**
     * NoAv has empty names and is the fallback when the settings string names none of the others.
     */
    Kmsh("KMSH2", "mmheur2.mft", "kmsh2", false),
    Smh("SMH2", "smheur2.mft", "smh2", false),
    Kmshk("KMSHK2", "kmshk2.mft", "kmshk2", true),
    NoAv("", "", "", false);

    private final String mComponentName;
    private final String mManifestName;
    private final boolean mRootCheckOnly;
    private final Map<ArchAbi, String> mSttFiles = new HashMap<ArchAbi, String>();

    /**
     * Every constant, NoAv included, gets a file name for all five ABIs.
     */
    private AvComponents(String componentName, String manifestName, String sttFileNameBase, boolean checkRootOnly) {
        mComponentName = componentName;
        mManifestName = manifestName;
        mSttFiles.put(ArchAbi.X86, sttFileNameBase + "_i386.stt");
        mSttFiles.put(ArchAbi.X64, sttFileNameBase + "_x64.stt");
        mSttFiles.put(ArchAbi.Arm, sttFileNameBase + "_arm.stt");
        // Arm and Armv7 share one file, e.g. "kmsh2_arm.stt" for Kmsh.
        mSttFiles.put(ArchAbi.Armv7, sttFileNameBase + "_arm.stt");
        mSttFiles.put(ArchAbi.Arm64, sttFileNameBase + "_arm64.stt");
        mRootCheckOnly = checkRootOnly;
    }

    /**
     * Returns component name.
     *
     * @return component name.
     */
    public String getComponentName() {
        return mComponentName;
    }

    /**
     * Returns manifest name.
     *
     * @return manifest name.
     */
    public String getManifestName() {
        return mManifestName;
    }

    /**
     * Returns stt-file name for current architecture.
     * Depends on Architecture::getArchAbi().
     *
     * @return stt file name.
     */
    public String getSttFileName() {
        return getSttFileName(Architecture.getArchAbi());
    }

    /**
     * Returns stt-file name for concrete architecture.
     *
     * @return stt file name.
     */
    public String getSttFileName(ArchAbi archAbi) {
        String sttFile = mSttFiles.get(archAbi);
        // Returns an empty string, never null, when the ABI has no entry.
        return sttFile == null ? "" : sttFile;
    }

    /**
     * Returns stt-file names list for concrete architecture
     *
     * @return stt file names list
     */
    public static List<String> getAllSttFileNames(ArchAbi archAbi) {
        // Holds one name per constant, in declaration order.
        List<String> mainAvSttFiles = new ArrayList<String>(AvComponents.values().length);
        for (AvComponents mainAvBases : values()) {
            String sttFileName = mainAvBases.mSttFiles.get(archAbi);
            if (sttFileName != null) {
                mainAvSttFiles.add(sttFileName);
            }
        }
        return mainAvSttFiles;
    }

    /**
     * Returns main AV bases from Settings component.
     *
     * @return main AV bases from settings component.
     */
    public static AvComponents getMainAvComponentFromComponentsString(String synComponentsString) {

        // Priority is fixed as Smh, then Kmsh, then Kmshk, whatever their order in the string. For
        // example "KMSH2;SMH2" yields Smh. Entries must match exactly, so surrounding spaces
        // prevent a match. A null string throws.
        List<String> mainAvComponents = Arrays.asList(synComponentsString.split(";"));
        if (mainAvComponents.contains(Smh.getComponentName())) {
            return Smh;
        } else if (mainAvComponents.contains(Kmsh.getComponentName())) {
            return Kmsh;
        } else if (mainAvComponents.contains(Kmshk.getComponentName())) {
            return Kmshk;
        } else {
            return NoAv;
        }
    }

    /**
     * Returns manifest mask.
     *
     * @return manifest mask for all main anti-virus databases.
     */
    public static String getManifestMask() {
        // Common suffix of the three non-empty manifest names: mmheur2.mft, smheur2.mft and
        // kmshk2.mft.
        return "2.mft";
    }

    /**
     * returns true if root check only needs.
     * @return true if root check only needs; otherwise false.
     */
    public boolean isRootCheckOnlyAvBases() {
        return mRootCheckOnly;
    }
}
