/*
 * Produces a blurred, downscaled copy of a bitmap with RenderScript's ScriptIntrinsicBlur. The
 * input is shrunk first and blurred into a second bitmap, and the native RenderScript objects are
 * released before returning.
 */
package com.lormetia.soda.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    /**
     * width and height are divided by scaleFactor using integer division, so 1080 x 1920 with
     * scaleFactor 4 yields a 270 x 480 result that the caller must scale up for full size. A
     * scaleFactor of 0 throws ArithmeticException.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius, int width, int height, int scaleFactor) {

        // 将缩小后的图片做为预渲染的图片
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width / scaleFactor, height / scaleFactor, false);
        // 创建一张渲染后的输出图片
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // 创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context);
        // 创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 为输入和输出图片创建Allocation对象
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // 设置渲染的模糊程度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // ScriptIntrinsicBlur accepts radii above 0 up to 25.
            blurScript.setRadius(radius);
        }
        // 设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        // 将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);
        // 将输出内存中的数据复制到输出图片
        tmpOut.copyTo(outputBitmap);
        // Release the RenderScript context, script and allocations.
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
