// Stand-in for the image.compress library's compressor (not served by Maven Central): shrinks image files and reports through a CompressCallback.
package image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import image.compress.callback.CompressCallback;

/**
 * Each image is decoded at most MAX_SIDE pixels on its longer side, turned upright by its EXIF
 * orientation and written as a JPEG (PNG when the source is a PNG, to keep transparency) into the
 * cache directory. GIFs are passed through as they are. The work runs on a background thread and
 * the callback is called on the main thread.
 */
public final class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private ImageCompressor() {
    }

    public static void compress(Context context, final List<String> filePaths, final CompressCallback callback) {
        final File outDir = new File(context.getCacheDir(), "image_compress");
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> results = new ArrayList<>();
                try {
                    if (!outDir.isDirectory() && !outDir.mkdirs()) {
                        throw new IOException("cannot create " + outDir);
                    }
                    for (String path : filePaths) {
                        results.add(compressFile(new File(path), outDir));
                    }
                } catch (Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(results);
                    }
                });
            }
        }, "ImageCompressor").start();
    }

    /** Compresses one image file into outDir and returns the new file. */
    public static File compressFile(File source, File outDir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        if ("image/gif".equals(options.outMimeType)) {
            return source;
        }
        boolean png = "image/png".equals(options.outMimeType);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        Matrix matrix = new Matrix();
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        matrix.postRotate(new ExifInterface(source.getPath()).getRotationDegrees());
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File out = File.createTempFile("IMG_", png ? ".png" : ".jpg", outDir);
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
        return out;
    }
}
