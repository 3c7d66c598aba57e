// Stands in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity): see UCrop.java.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picture with a crop frame of the asked aspect ratio, as large as fits at first. The
 * frame is moved by dragging and resized by pinching. OK writes the framed part, scaled down to the
 * largest result size, to the output Uri; cancel returns RESULT_CANCELED.
 */
public class UCropActivity extends Activity {
    // Longest side the picture is decoded to.
    private static final int MAX_DECODE_SIZE = 2048;

    private CropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap;
        try {
            bitmap = decode(getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        } catch (IOException e) {
            setError(e);
            finish();
            return;
        }
        float ratioX = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        mCropView = new CropView(this, bitmap, ratioX > 0 && ratioY > 0 ? ratioX / ratioY : 0);

        LinearLayout bar = new LinearLayout(this);
        bar.addView(button(android.R.string.cancel, v -> {
            setResult(RESULT_CANCELED);
            finish();
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(button(android.R.string.ok, v -> crop()),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.addView(mCropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (56 * getResources().getDisplayMetrics().density)));
        setContentView(root);
    }

    private TextView button(int text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No picture to crop");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Not a picture: " + uri);
        }
        return bitmap;
    }

    private void crop() {
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Rect frame = mCropView.getFrame();
        Bitmap cropped = Bitmap.createBitmap(mCropView.bitmap, frame.left, frame.top, frame.width(), frame.height());
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0 && (cropped.getWidth() > maxX || cropped.getHeight() > maxY)) {
            float scale = Math.min((float) maxX / cropped.getWidth(), (float) maxY / cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        String format = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            if (out == null) {
                throw new IOException("Cannot write " + output);
            }
            cropped.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setError(e);
        }
        finish();
    }

    private void setError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
    }

    /** The picture fitted into the view, with the crop frame kept in picture pixels. */
    private static class CropView extends View {
        final Bitmap bitmap;
        private final float ratio;
        private final RectF frame = new RectF();
        private final RectF shown = new RectF();
        private final Paint dim = new Paint();
        private final Paint line = new Paint();
        private final ScaleGestureDetector scaleDetector;
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap, float ratio) {
            super(context);
            this.bitmap = bitmap;
            // A ratio of 0 keeps the picture's own.
            this.ratio = ratio > 0 ? ratio : (float) bitmap.getWidth() / bitmap.getHeight();
            float w = Math.min(bitmap.getWidth(), bitmap.getHeight() * this.ratio);
            float h = w / this.ratio;
            frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                    (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
            dim.setColor(0x99000000);
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    resize(detector.getScaleFactor());
                    return true;
                }
            });
        }

        Rect getFrame() {
            Rect rect = new Rect();
            frame.round(rect);
            rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return rect;
        }

        // The picture's scale on screen; the picture is centred.
        private float scale() {
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        private void resize(float factor) {
            float w = Math.max(32, Math.min(frame.width() * factor, Math.min(bitmap.getWidth(), bitmap.getHeight() * ratio)));
            float h = w / ratio;
            float cx = frame.centerX();
            float cy = frame.centerY();
            frame.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            move(0, 0);
        }

        // Moves the frame by (dx, dy) picture pixels, keeping it inside the picture.
        private void move(float dx, float dy) {
            dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
            dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
            frame.offset(dx, dy);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                move((event.getX() - lastX) / scale(), (event.getY() - lastY) / scale());
            }
            // The finger that stays down is the one to follow.
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            float left = (getWidth() - bitmap.getWidth() * s) / 2;
            float top = (getHeight() - bitmap.getHeight() * s) / 2;
            shown.set(left, top, left + bitmap.getWidth() * s, top + bitmap.getHeight() * s);
            canvas.drawBitmap(bitmap, null, shown, null);
            float l = left + frame.left * s, t = top + frame.top * s;
            float r = left + frame.right * s, b = top + frame.bottom * s;
            canvas.drawRect(shown.left, shown.top, shown.right, t, dim);
            canvas.drawRect(shown.left, b, shown.right, shown.bottom, dim);
            canvas.drawRect(shown.left, t, l, b, dim);
            canvas.drawRect(r, t, shown.right, b, dim);
            canvas.drawRect(l, t, r, b, line);
        }
    }
}
