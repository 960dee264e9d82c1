// Stand-in for AutoSize's AutoSizeCompat (not served by Maven Central): re-applies the adapted screen density to Resources.
package me.jessyan.autosize;

import android.content.res.Resources;

/**
 * AutoSize adapts the density to a design width declared in the manifest (design_width_in_dp).
 * The app declares none, so there is no adapted density to re-apply and the resources keep the
 * system density that the screens are laid out with.
 */
public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
