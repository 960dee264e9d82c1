/*
 * Bitmap helpers for sharing: encode a bitmap to JPEG bytes, shrink the bytes under a size limit
 * by re-encoding, and write bytes or a bitmap to a file. toJpegBytes and saveBitmapToFile turn any
 * exception into null, and saveBytesToFile turns an IOException into an empty string.
 */
package com.lormetia.soda.social.internal.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {


    public static byte[] toJpegBytes(Bitmap bitmap) {
        // A missing or recycled bitmap yields null instead of an encoding error.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality; compressToSize is what trades quality for size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static byte[] compressToSize(byte[] array, int size) {
        // Arrays already within the limit, including null, come back unchanged without being
        // decoded.
        if (array == null || array.length <= size) {
            return array;
        }
        int count = 1;
        boolean finish = false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
        // Lower the JPEG quality step by step (at most 10 tries) until the output fits
        while (!finish && count <= 10) {
            // Quality falls geometrically: count 1 gives 0.8 and quality 80, count 2 gives 64, and
            // count 10 gives about 0.107 and quality 10.
            Double percent = Math.pow(0.8, count);
            int quality = (int) (100 * percent);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // The limit is strict, so the output must be smaller than size. A failed try clears
            // out, so the next quality starts from an empty buffer.
            if (out.size() < size) {
                finish = true;
            } else {
                out.reset();
                count++;
            }
        }
        byte[] outArray = out.toByteArray();
        //将bitmap回收
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return outArray;
    }

    public static String saveBytesToFile(Context context, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            // Files go under the app's external files directory, which is created if absent; the
            // file name ends with the current time in milliseconds.
            String path = context.getExternalFilesDir("").getPath();
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }

            String filePath = path + "/" + "tiaodaowximg" + System.currentTimeMillis();
            fos = new FileOutputStream(filePath);
            fos.write(bytes);
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, so callers get an empty path.
        return "";
    }

    public static File saveBitmapToFile(Bitmap bitmap, String filePath) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The returned File points at filePath; null means that opening or writing threw.
            return new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
