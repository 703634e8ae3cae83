/*
 * Stores one text file per component, named "hianalytics_" plus the component name, inside a
 * directory built from basePath. saveComponent creates the directory and file as needed and writes
 * the content. loadComponent reads the file back as UTF-8, or on first use creates it, seeds it
 * with a random 128-character string and returns that string. deleteRecursively and clearFiles
 * remove directory trees, and m matches a character range against basePath.
 */
package app.logging;

import android.text.TextUtils;

import app.executor.SecurityUtils;
import app.ui.StorageHelpers;
import mdm.samsung.ListFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ComponentFileStore implements g0.n_2 {
    public String basePath;

    /**
     * Returns false for a path that is missing or not a directory, and also for an empty
     * directory, which is left in place. Otherwise it deletes the files, recurses into
     * subdirectories, and returns the result of deleting the directory itself. That delete fails
     * if any child remained, because failed file deletes are only logged.
     */
    public static boolean deleteRecursively(File file) {
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                return false;
            }
            for (File file2 : listFiles) {
                if (file2.isFile()) {
                    if (!file2.delete()) {
                        LogFacade.logInfo("", "delete file failed : " + file2.getName());
                    }
                } else if (file2.isDirectory()) {
                    deleteRecursively(file2);
                }
            }
            return file.delete();
        }
        return false;
    }

    public static void clearFiles() {
        // Applies deleteRecursively to the directory returned by getFilesDir().
        deleteRecursively(new File(SecurityUtils.getContext().getFilesDir().getPath() + ""));
    }

    public final String getComponentDir(String componentName) {
        // Replaces "component" in the template with the name. For example, basePath "/data/x" and
        // name "abc" give "/data/x/hms/abc/", with the trailing slash.
        return basePath + "/hms/component/".replace("component", componentName);
    }

    public final void saveComponent(String componentName, String content) {
        File file = new File(getComponentDir(componentName));
        File file2 = new File(getComponentDir(componentName), "hianalytics_".concat(componentName));
        // The mkdirs result is only logged. If it fails, createNewFile fails next and nothing is
        // written.
        if (!file.exists() && file.mkdirs()) {
            LogFacade.logInfo("", "file directory is mkdirs");
        }
        boolean exists = file2.exists();
        if (!exists) {
            boolean created = false;
            try {
                // An IOException leaves created false, so the content is not written and a warning
                // is logged.
                created = file2.createNewFile();
            } catch (IOException e) {
                LogFacade.logWarn("", "create new file error!");
            }
            exists = created;
        }
        if (exists) {
            StorageHelpers.writeToFile(file2, content);
        } else {
            LogFacade.logWarn("", "refreshComponent():file is not found,and file is create failed");
        }
    }

    public final String loadComponent(String componentName) {
        String componentDir = getComponentDir(componentName);
        File file = new File(componentDir, "hianalytics_".concat(componentName));
        // Existence is recorded before any file is created, so a file created here still takes the
        // seeding branch below.
        boolean exists = file.exists();
        if (!exists) {
            File dir = new File(componentDir);
            if (!dir.exists() && dir.mkdirs()) {
                LogFacade.logInfo("", "file directory is mkdirs");
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogFacade.logWarn("", "create new file error!");
            }
        }
        if (exists) {
            String content = "";
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                byte[] chunk = new byte[1024];
                int total = 0;
                while (true) {
                    // Reads in 1024-byte chunks. When a chunk does not fit, the buffer grows to
                    // twice (old length + chunk size). For example, a full 1024-byte buffer plus a
                    // 1024-byte chunk grows to 4096 bytes.
                    int read = fileInputStream.read(chunk);
                    if (read == -1) {
                        break;
                    }
                    if (read > 0) {
                        if (buffer.length - total >= read) {
                            System.arraycopy(chunk, 0, buffer, total, read);
                        } else {
                            byte[] grown = new byte[(buffer.length + read) << 1];
                            System.arraycopy(buffer, 0, grown, 0, total);
                            System.arraycopy(chunk, 0, grown, total, read);
                            buffer = grown;
                        }
                        total += read;
                    }
                }
                // An empty file returns "". If a read or decode fails, content keeps that empty
                // default.
                if (total != 0) {
                    byte[] bytes;
                    if (total <= 0) {
                        bytes = new byte[0];
                    } else {
                        bytes = new byte[total];
                        System.arraycopy(buffer, 0, bytes, 0, total);
                    }
                    content = new String(bytes, "UTF-8");
                }
            } catch (FileNotFoundException e) {
                LogFacade.logWarn("", "getInfoFromFile(): No files need to be read");
            } catch (IOException e) {
                LogFacade.logWarn("", "getInfoFromFile(): stream.read or new string exception");
            } finally {
                // Closes the stream on every path, including after a read error.
                StorageHelpers.closeQuietly(fileInputStream);
            }
            return content;
        }
        // Reached only when the file did not exist at the start. The random value written here is
        // what later loads read back.
        String generated = ListFactory.randomString(128);
        StorageHelpers.writeToFile(file, generated);
        return generated;
    }

    @Override
    public final Object I() {
        return this;
    }

    @Override
    public final boolean m(CharSequence charSequence, int i, int i2, g0.u_2 metadata) {
        // Returns true when the range differs from basePath. On a match it updates metadata.c; for
        // example, c=9 becomes (9&3)|4=5. It then returns false.
        if (!TextUtils.equals(charSequence.subSequence(i, i2), this.basePath)) {
            return true;
        }
        // Keeps the low two bits and sets the exclusion bit.
        metadata.c = (metadata.c & 3) | 4;
        return false;
    }
}
