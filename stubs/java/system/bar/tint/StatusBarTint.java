// Stand-in for the system.bar.tint StatusBarTint (not served by Maven Central): colours the status bar through the activity's Window.
package system.bar.tint;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

/**
 * While enabled the status bar shows the tint colour, otherwise it is transparent. Setting a colour
 * also picks dark status bar icons for a light colour and light icons for a dark one (API 23+).
 */
public class StatusBarTint {
    private final Window window;
    private boolean enabled;
    private int color;

    public StatusBarTint(Activity activity) {
        window = activity.getWindow();
    }

    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    public void setTintColor(int color) {
        this.color = color;
        apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            boolean light = ColorUtils.calculateLuminance(color) > 0.5;
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void apply() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(enabled ? color : Color.TRANSPARENT);
    }
}
