/*
 * Small path and file helpers for the picker, working on plain strings through java.io.File. Only
 * the existence check and the cache-file creator touch the disk; the others only split or inspect
 * the path text.
 */
package com.example.media.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 选择器的文件工具：路径拆分、图片判断、裁剪输出文件。
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        // A null path gives false rather than an error.
        return path != null && new File(path).exists();
    }

    /** Name of the folder holding [path], e.g. "Camera". */
    public static String getFolderName(String path) {
        // For "/sdcard/DCIM/Camera/a.jpg" this gives "Camera"; a bare name such as "a.jpg" has no
        // parent and gives an empty string.
        File parent = new File(path).getParentFile();
        return parent != null ? parent.getName() : "";
    }

    /** Full path of the folder holding [path]. */
    public static String getFolderPath(String path) {
        File parent = new File(path).getParentFile();
        return parent != null ? parent.getAbsolutePath() : "";
    }

    /** Whether [path] names a picture by its extension. */
    public static boolean isImageFile(String path) {
        if (path == null) return false;
        // Locale.ROOT makes the lowercasing the same on every device, so "PHOTO.JPG" matches
        // ".jpg". The file's contents are never checked.
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp") || lower.endsWith(".gif");
    }

    /** A new picture file in the cache sub-folder [dirName], for a crop result. */
    public static File createCropFile(Context context, String dirName) {
        File dir = new File(context.getCacheDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds with a .jpg ending. Only the folder is
        // created here; the file itself is not.
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public static File createFile(Context context, String dirName) {
        return createCropFile(context, dirName);
    }
}
