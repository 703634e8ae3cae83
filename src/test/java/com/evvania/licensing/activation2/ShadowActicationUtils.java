// Stands in for the native reader of the APK's comment (libkl_uuid, which no build of this project
// has): the comment of the zip file at the given path, empty when the file has none or can't be read.
package com.evvania.licensing.activation2;

import java.io.IOException;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evvania.licensing.activation2.ActicationUtilsKt")
public class ShadowActicationUtils {

    @Implementation
    public static String getApkCommentNative(String fileName) {
        if (fileName == null) {
            return "";
        }
        try (ZipFile apk = new ZipFile(fileName)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        } catch (IOException unreadable) {
            return "";
        }
    }
}
