// Stand-in for libpag's PAGFile (com.tencent.tav:libpag): the served AAR decodes PAG animations in a
// native library built for Android only. Here a file is known by where it was loaded from; no frames
// are decoded.
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    /** The asset of that name, or null when the app has none. */
    public static PAGFile Load(AssetManager manager, String path) {
        // Only checks that the asset opens; libpag's Load also decodes it and gives null for data
        // it cannot parse.
        try (InputStream in = manager.open(path)) {
            return new PAGFile(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file at that path, or null when there is none. */
    public static PAGFile Load(String path) {
        return new File(path).isFile() ? new PAGFile(path) : null;
    }
}
