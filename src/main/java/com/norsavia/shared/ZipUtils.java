package com.norsavia.shared;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers for building and taking apart bases packages.
 */
public final class ZipUtils {
    private static final int BUFFER_SIZE = 8192;

    private ZipUtils() {
    }

    /**
     * Unpacks the archive into the folder, keeping the entries' folders. The stream is closed.
     * Entries that would land outside the folder are refused.
     */
    public static void unzipArchive(InputStream archive, File outputFolder) throws IOException {
        final String rootPath = outputFolder.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(archive)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                final File target = new File(outputFolder, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    mkdirs(target);
                    continue;
                }
                mkdirs(target.getParentFile());
                try (OutputStream out = new SyncFileOutputStream(target)) {
                    copy(zip, out);
                }
            }
        }
    }

    /** Packs every file under the folder into the archive, named relative to the folder. */
    public static void zipDirectory(File folder, File archive) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new SyncFileOutputStream(archive))) {
            addFolder(zip, folder, "");
        }
    }

    /**
     * Adds (or replaces) one entry of an existing archive, with the stream's content. The
     * archive is rewritten through a temporary file next to it.
     */
    public static void addZipEntry(File archive, InputStream content, String entryName) throws IOException {
        final File temp = new File(archive.getParentFile(), archive.getName() + ".tmp");
        try (ZipOutputStream zip = new ZipOutputStream(new SyncFileOutputStream(temp))) {
            if (archive.isFile()) {
                try (ZipFile source = new ZipFile(archive)) {
                    final java.util.Enumeration<? extends ZipEntry> entries = source.entries();
                    while (entries.hasMoreElements()) {
                        final ZipEntry entry = entries.nextElement();
                        if (entry.getName().equals(entryName)) {
                            continue;
                        }
                        zip.putNextEntry(new ZipEntry(entry.getName()));
                        if (!entry.isDirectory()) {
                            try (InputStream in = source.getInputStream(entry)) {
                                copy(in, zip);
                            }
                        }
                        zip.closeEntry();
                    }
                }
            }
            zip.putNextEntry(new ZipEntry(entryName));
            copy(content, zip);
            zip.closeEntry();
        }
        if ((archive.exists() && !archive.delete()) || !temp.renameTo(archive)) {
            throw new IOException("Can't replace " + archive);
        }
    }

    private static void addFolder(ZipOutputStream zip, File folder, String prefix) throws IOException {
        final File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            final String name = prefix + file.getName();
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
                addFolder(zip, file, name + "/");
            } else {
                zip.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, zip);
                }
                zip.closeEntry();
            }
        }
    }

    private static void mkdirs(File folder) throws IOException {
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Can't create " + folder);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }
}
