/*
 * Loads pictures into ImageViews and starts the avatar crop. Each loadImage first cancels the
 * view's earlier request, then sets a placeholder. load downloads the bytes on an io thread,
 * decode scales them down by a power of two, and the bitmap is set on the main thread. LOADS ties
 * each view to its running request. This is how a newer call can dispose an older one before it
 * overwrites the picture.
 */
package com.kl.common_base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.kl.common_base.net.client.RestClient;
import com.yalantis.ucrop.UCrop;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Shows images in ImageViews: a placeholder at once, then the picture downloaded through the net
 * layer. A newer load or clearImage on the same view cancels the one still running. Used on the
 * main thread.
 */
public class PhotoUtils {

    // Side of the square avatar the crop produces, in pixels.
    private static final int FACE_SIZE = 400;
    // Longest side a downloaded picture is decoded to when the view has no size yet.
    private static final int MAX_DECODE_SIZE = 1024;

    /**
     * Keys are held weakly. The map is not synchronized, which is why all access stays on the main
     * thread.
     */
    private static final Map<ImageView, Disposable> LOADS = new WeakHashMap<>();

    public static void loadImage(Context context, Bitmap bitmap, ImageView imageView, int placeholderRes) {
        // A ready bitmap needs no request, but the cancel still runs so that a slower earlier
        // download cannot replace it later.
        cancel(imageView);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(placeholderRes);
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView, Drawable placeholder) {
        cancel(imageView);
        imageView.setImageDrawable(placeholder);
        load(url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        cancel(imageView);
        imageView.setImageResource(placeholderRes);
        load(url, imageView);
    }

    public static void clearImage(Context context, ImageView imageView) {
        cancel(imageView);
        imageView.setImageDrawable(null);
    }

    /**
     * Crops src to a square avatar written to dest. The result goes to the fragment's
     * onActivityResult with UCrop.REQUEST_CROP.
     */
    public static void cropFace(Activity activity, Fragment fragment, Uri src, Uri dest) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        UCrop.of(src, dest)
                .withAspectRatio(1, 1)
                .withMaxResultSize(FACE_SIZE, FACE_SIZE)
                .withOptions(options)
                .start(activity, fragment);
    }

    private static void cancel(ImageView imageView) {
        // remove rather than get, so the map never keeps an entry for a request that has been
        // disposed.
        Disposable running = LOADS.remove(imageView);
        if (running != null) {
            running.dispose();
        }
    }

    private static void load(String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Decodes to the view's larger side, e.g. 300 for a 300x200 view. Before layout both sides
        // are 0, so 1024 is used.
        final int reqSize = Math.max(imageView.getWidth(), imageView.getHeight()) > 0
                ? Math.max(imageView.getWidth(), imageView.getHeight()) : MAX_DECODE_SIZE;
        Disposable disposable = RestClient.download(url, null)
                .map(body -> decode(body, reqSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // Drops the finished request from the map. A disposed request never gets here,
                    // so this cannot remove a newer request's entry.
                    LOADS.remove(imageView);
                    imageView.setImageBitmap(bitmap);
                }, throwable -> {
                    // The placeholder stays.
                    LOADS.remove(imageView);
                    LoggerUtil.d("load image failed: " + throwable.getMessage());
                });
        // Stored only while still running, so cancel has something to dispose.
        if (!disposable.isDisposed()) {
            LOADS.put(imageView, disposable);
        }
    }

    private static Bitmap decode(ResponseBody body, int reqSize) throws IOException {
        byte[] bytes;
        try {
            // The body is read whole and closed even when reading fails.
            bytes = body.bytes();
        } finally {
            body.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sampleSize = 1;
        // Doubles the sample size while the next halving still leaves the longer side at or above
        // reqSize. For a 4000-pixel side and reqSize 1024: 4000 / 2 = 2000 passes, 4000 / 4 = 1000
        // does not, so sampleSize is 2 and the bitmap is 2000 pixels long.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // Bytes that are not an image decode to null. Throwing sends that to the error callback,
        // so the placeholder stays.
        if (bitmap == null) {
            throw new IOException("Not an image");
        }
        return bitmap;
    }
}
