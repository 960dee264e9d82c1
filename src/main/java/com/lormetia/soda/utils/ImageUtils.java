/*
 * Bitmap utilities: flattening transparency onto white, rendering QR codes with ZXing, saving a
 * bitmap as a JPEG to the device gallery, and drawing a View into a new bitmap. On API 29 and
 * above, saving uses a MediaStore insert. Below that it writes the file directly, inserts it into
 * MediaStore and sends a media-scan broadcast; both paths use the Application from AppContext.
 * Blending reads one pixel at a time via getPixel and passes it through blendPixelWithWhite and
 * blendChannelWithWhite.
 */
package com.lormetia.soda.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

public class ImageUtils {

    /**
     * 将图片与白色底色混合
     *
     * @param bitmap 原始图片
     * @return 新底色图片
     */
    public static Bitmap toWhiteBlendedBitmap(Bitmap bitmap) {
        // Null input returns null. Otherwise the result is fully opaque, since Color.rgb sets
        // alpha to 255.
        if (null == bitmap) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int offset = 0;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                // Pixels are filled row by row, so offset equals i * w + j, the layout that
                // Bitmap.createBitmap(int[], w, h, config) expects.
                pixels[offset++] = blendPixelWithWhite(bitmap.getPixel(j, i));
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createQrCode(String content, int widthPx, int heightPx, String
            characterSet, String errorCorrectionLevel, String marin,
                                      int colorBlack, int colorWhite) {
        // Null is returned for empty content, non-positive sizes or an encoding WriterException,
        // so callers must handle a null bitmap.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Zero and negative sizes are turned away here.
        if (widthPx <= 0 || heightPx <= 0) {
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            //字符转码格式设置
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            //容错率设置
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if (!TextUtils.isEmpty(marin)) {
                hints.put(EncodeHintType.MARGIN, marin);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPx, heightPx, hints);
            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[widthPx * heightPx];
            for (int y = 0; y < heightPx; y++) {
                for (int x = 0; x < widthPx; x++) {
                    //bitMatrix.get(x,y)方法判断该位置是否需要填色
                    if (bitMatrix.get(x, y)) {
                        // Each set matrix cell becomes colorBlack and each clear cell colorWhite,
                        // stored row-major at y * widthPx + x.
                        pixels[y * widthPx + x] = colorBlack;
                    } else {
                        pixels[y * widthPx + x] = colorWhite;
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPx, 0, 0, widthPx, heightPx);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int blendPixelWithWhite(int pixel) {
        int a = Color.alpha(pixel);
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        return Color.rgb(blendChannelWithWhite(r, a), blendChannelWithWhite(g, a), blendChannelWithWhite(b, a));
    }

    /**
     * Composites one channel over white as 255 - a + k * a / 255. A fully transparent pixel (a =
     * 0) gives 255, pure white, and k = 0 with a = 128 gives 255 - 128 + 0 = 127. The clamp caps
     * the result at 255.
     */
    private static int blendChannelWithWhite(int k, int a) {
        int res = 255 - a + k * a / 255;
        return res > 255 ? 255 : res;
    }

    public static boolean saveImageToGallery(Activity context, Bitmap bitmap, String imageName) {
        //保存的路径
        String filePath;
        // Build.BRAND is compared case-sensitively to the first name and case-insensitively to the
        // second. Those two brands get a DCIM/Camera path and all others plain DCIM.
        String systemModel = Build.BRAND;
        if (systemModel.equals("xiaomi")) {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imageName;
        } else if (systemModel.equalsIgnoreCase("Huawei")) {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imageName;
        } else {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + imageName;
        }
        // Holds the running device's API level. From 29 on, the MediaStore helper is used and true
        // is returned unchecked, because that helper swallows its own errors.
        int targetSdkVersion = android.os.Build.VERSION.SDK_INT;
        if (targetSdkVersion >= 29) {
            saveImageViaMediaStore(imageName, bitmap);
            return true;
        }
        File file = new File(filePath);
        file.mkdirs();// 创建文件夹
        // Any existing file at the path is removed first so the JPEG is written fresh.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
                //  把文件插入到系统图库
                if (targetSdkVersion >= 29) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    AppContext.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    // Below API 29 the written file is also copied into the system image store
                    // under imageName through insertImage.
                    MediaStore.Images.Media.insertImage(AppContext.getApplication().getContentResolver(),
                            file.getAbsolutePath(), imageName, null);
                }
            }
        } catch (FileNotFoundException e) {
            // Any exception while writing or inserting returns false and skips the scanner
            // broadcast.
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 发送广播，通知刷新图库的显示
        AppContext.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + filePath)));
        return true;
    }

    /**
     * Inserts a MediaStore row first, then streams a quality-100 JPEG into the returned Uri; on
     * API 29 and above the row goes under the DCIM/ relative path. A null Uri or stream skips
     * writing. Every exception is caught and ignored, so the caller gets no sign of a failed save.
     */
    private static void saveImageViaMediaStore(String filename, Bitmap bitmap) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 保存的位置将在/sdcard/Environment.DIRECTORY_DCIM/目录下
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
            } else {
                contentValues.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            Uri external = AppContext.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (external != null) {
                OutputStream outputStream = AppContext.getApplication().getContentResolver().openOutputStream(external);
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Renders the view at its current size, so the view must be laid out; a zero width or height
     * makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap captureView(View v) {
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(1024 * 1024);
        v.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * The view draws at its own scale into a canvas of the given size. Content beyond width or
     * height is cut off, and any area the view does not cover stays transparent.
     */
    public static Bitmap captureViewSized(View v, int width, int height) {
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(1024 * 1024);
        v.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
