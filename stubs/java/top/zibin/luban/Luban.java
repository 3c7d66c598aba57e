// Stands in for Luban (top.zibin.luban), the image compressor, written from this app's callers
// because no registry here serves the library.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shrinks photos before upload: each loaded image larger than ignoreBy KB is decoded at a reduced
 * size, turned upright by its EXIF orientation and written as a JPEG into the target directory.
 * Smaller images, and paths the filter rejects, are handed back unchanged. The work runs on a
 * background thread; the listener is called on the main thread, once per loaded path.
 */
public class Luban {
    /** Longest side of the written image, in pixels, at most. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    private final Context mContext;
    private final List<String> mPaths;
    private final int mIgnoreKb;
    private final String mTargetDir;
    private final CompressionPredicate mPredicate;
    private final OnCompressListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        mContext = builder.context;
        mPaths = builder.paths;
        mIgnoreKb = builder.ignoreKb;
        mTargetDir = builder.targetDir;
        mPredicate = builder.predicate;
        mListener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * When no path was loaded this launch does nothing, unlike Luban, which calls onError with a
     * NullPointerException when the listener is set.
     */
    private void launch() {
        for (final String path : mPaths) {
            if (mListener != null) {
                // In this stub onStart runs on the thread that called launch; Luban posts it to
                // the main thread through its handler.
                mListener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compressOrKeep(path);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onSuccess(result);
                            }
                        });
                    } catch (final Throwable e) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onError(e);
                            }
                        });
                    }
                }
            }, "luban").start();
        }
    }

    private void post(Runnable callback) {
        if (mListener != null) {
            mHandler.post(callback);
        }
    }

    private File compressOrKeep(String path) throws IOException {
        if (mPredicate != null && !mPredicate.apply(path)) {
            return new File(path);
        }
        File source = new File(path);
        if (source.length() <= mIgnoreKb * 1024L) {
            return source;
        }
        return compress(source);
    }

    private File compress(File source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + source.getAbsolutePath());
        }
        int sampleSize = 1;
        // In this stub the sample size doubles until the longer side is at most 1280 px, which is
        // not Luban's own size rule, so the written images can have other dimensions than the
        // library's.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source.getAbsolutePath());
        }

        int degrees = readRotation(source);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }

        File target = newTargetFile();
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    private static int readRotation(File source) {
        try {
            int orientation = new ExifInterface(source.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Not a JPEG with EXIF data: the image is taken as upright.
            return 0;
        }
    }

    private File newTargetFile() throws IOException {
        File dir = mTargetDir != null ? new File(mTargetDir) : new File(mContext.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir.getAbsolutePath());
        }
        return new File(dir, System.currentTimeMillis() + "_" + new Random().nextInt(1000) + ".jpg");
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /**
         * Images of at most this many KB are not compressed.
         */
        public Builder ignoreBy(int size) {
            ignoreKb = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Starts the work in the background.
         */
        public void launch() {
            new Luban(this).launch();
        }
    }
}
