// Stands in for Luban (top.zibin.luban): OnCompressListener, written from this app's callers
// because no registry here serves the library.
package top.zibin.luban;

import java.io.File;

/**
 * Called on the main thread: onStart before the work begins, then onSuccess with the file to use
 * or onError.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
