/*
 * Process-wide helper that shows short toasts through one reused Toast, so a new message replaces
 * the current text instead of creating another toast.
 */
package com.example.media.weight;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class ToastHelper {

    private ToastHelper(){

    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ToastHelper instance = new ToastHelper();

    public static ToastHelper getInstance(){
        return instance;
    }


    private Toast toast;

    /**
     * Formats the string resource with the given arguments; the first call builds the Toast on the
     * application context, and later calls only reset its text and duration.
     */
    public synchronized void showToast(@NonNull Context context,@StringRes int resId,Object ...objects){

        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(),context.getString(resId,objects),Toast.LENGTH_SHORT);

        } else {
            toast.setText(context.getString(resId,objects));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        Log.w("showToast--","showToast");
        toast.show();
    }

    public void showText(@NonNull Context context,@NonNull String text){

        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(),text,Toast.LENGTH_SHORT);

        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        Log.w("showToast--","showToast");
        toast.show();
    }

}
