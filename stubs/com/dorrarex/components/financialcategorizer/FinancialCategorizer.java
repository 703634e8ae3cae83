// Stand-in for the native financial-site categorizer of the AV SDK (its engine and bases format are not served by any registry): it keeps its bases as a folder of files ("av.bases.dir" system property, else java.io.tmpdir, plus "financial") and takes updates by copying the downloaded files in.
package com.dorrarex.components.financialcategorizer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FinancialCategorizer {
    /** Bases applied. */
    public static final int RESULT_OK = 0;
    /** No newer bases in the update. */
    public static final int RESULT_NO_NEWER_BASES = 1;
    /** The bases could not be written. */
    public static final int RESULT_IO_ERROR = 3;

    private static final FinancialCategorizer INSTANCE = new FinancialCategorizer();

    private FinancialCategorizer() {
    }

    public static FinancialCategorizer getInstance() {
        return INSTANCE;
    }

    public File getBasesDirectory() {
        String root = System.getProperty("av.bases.dir", System.getProperty("java.io.tmpdir"));
        return new File(root, "financial");
    }

    /**
     * Copies the files of the update folder into the bases folder. A file whose copy is already
     * there with the same size and date is not newer.
     */
    public synchronized int updateBases(String updatePath) {
        File source = new File(updatePath);
        File target = getBasesDirectory();
        if (source.getAbsoluteFile().equals(target.getAbsoluteFile())) {
            return RESULT_NO_NEWER_BASES;
        }
        File[] files = source.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            return RESULT_NO_NEWER_BASES;
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            return RESULT_IO_ERROR;
        }
        boolean copied = false;
        try {
            for (File file : files) {
                File existing = new File(target, file.getName());
                if (existing.isFile() && existing.length() == file.length() && existing.lastModified() >= file.lastModified()) {
                    continue;
                }
                Files.copy(file.toPath(), existing.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                copied = true;
            }
        } catch (IOException e) {
            return RESULT_IO_ERROR;
        }
        return copied ? RESULT_OK : RESULT_NO_NEWER_BASES;
    }
}
