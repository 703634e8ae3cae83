package app.logging;

import android.text.TextUtils;

import app.executor.SecurityUtils;
import app.ui.FabVisibilityCallback;
import mdm.samsung.ListFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ComponentFileStore implements g0.n_2 {
    public String basePath;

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
        deleteRecursively(new File(SecurityUtils.getContext().getFilesDir().getPath() + ""));
    }

    public final String getComponentDir(String str) {
        return basePath + "/hms/component/".replace("component", str);
    }

    public final void saveComponent(String str, String str2) {
        File file = new File(getComponentDir(str));
        File file2 = new File(getComponentDir(str), "hianalytics_".concat(str));
        if (!file.exists() && file.mkdirs()) {
            LogFacade.logInfo("", "file directory is mkdirs");
        }
        boolean exists = file2.exists();
        if (!exists) {
            boolean z = false;
            try {
                z = file2.createNewFile();
            } catch (IOException e) {
                LogFacade.logWarn("", "create new file error!");
            }
            exists = z;
        }
        if (exists) {
            FabVisibilityCallback.writeToFile(file2, str2);
        } else {
            LogFacade.logWarn("", "refreshComponent():file is not found,and file is create failed");
        }
    }

    public final String loadComponent(String str) {
        String componentDir = getComponentDir(str);
        File file = new File(componentDir, "hianalytics_".concat(str));
        boolean exists = file.exists();
        if (!exists) {
            boolean z = false;
            try {
                z = file.createNewFile();
            } catch (IOException e) {
                LogFacade.logWarn("", "create new file error!");
            }
            exists = z;
        }
        if (exists) {
            String str2 = "";
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] bArr = new byte[1024];
                byte[] bArr2 = new byte[1024];
                int i = 0;
                while (true) {
                    int read = fileInputStream.read(bArr2);
                    if (read == -1) {
                        break;
                    }
                    if (read > 0) {
                        if (bArr.length - i >= read) {
                            System.arraycopy(bArr2, 0, bArr, i, read);
                        } else {
                            byte[] bArr3 = new byte[(bArr.length + read) << 1];
                            System.arraycopy(bArr, 0, bArr3, 0, i);
                            System.arraycopy(bArr2, 0, bArr3, i, read);
                            bArr = bArr3;
                        }
                        i += read;
                    }
                }
                if (i != 0) {
                    byte[] bArr4;
                    if (i <= 0) {
                        bArr4 = new byte[0];
                    } else {
                        bArr4 = new byte[i];
                        System.arraycopy(bArr, 0, bArr4, 0, i);
                    }
                    str2 = new String(bArr4, "UTF-8");
                }
            } catch (FileNotFoundException e) {
                LogFacade.logWarn("", "getInfoFromFile(): No files need to be read");
            } catch (IOException e) {
                LogFacade.logWarn("", "getInfoFromFile(): stream.read or new string exception");
            } finally {
                FabVisibilityCallback.closeQuietly(fileInputStream);
            }
            return str2;
        }
        String m = ListFactory.randomString(128);
        FabVisibilityCallback.writeToFile(file, m);
        return m;
    }

    @Override
    public final Object I() {
        return this;
    }

    @Override
    public final boolean m(CharSequence charSequence, int i, int i2, g0.u_2 metadata) {
        if (!TextUtils.equals(charSequence.subSequence(i, i2), this.basePath)) {
            return true;
        }
        // Keeps the low two bits and sets the exclusion bit.
        metadata.c = (metadata.c & 3) | 4;
        return false;
    }
}
