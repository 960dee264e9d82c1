// Stand-in for the image.compress library's CompressCallback (not served by Maven Central): told when compression starts and how it ends.
package image.compress.callback;

import java.io.File;
import java.util.List;

public interface CompressCallback {
    void onStart();

    /** The compressed files, in the order of the files given. */
    void onSuccess(List<File> files);

    void onError();
}
