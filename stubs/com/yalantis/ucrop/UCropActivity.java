// Stand-in for uCrop's crop screen (com.yalantis.ucrop; see UCrop.java). It decodes the source
// image, cuts the largest centred area of the requested aspect ratio (the whole image when none is
// given) and shows it under the toolbar title. OK writes it to the destination in the requested
// format and quality and returns RESULT_OK with UCrop.getOutput; cancel returns RESULT_CANCELED; a
// failure returns UCrop.RESULT_ERROR with UCrop.getError. The crop area cannot be moved.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final int MAX_SIDE = 2048;

    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(UCrop.Options.EXTRA_TITLE);
        if (title != null) setTitle(title);
        try {
            Bitmap source = decode(intent.getParcelableExtra(UCrop.EXTRA_INPUT));
            mCropped = cropCentre(source, intent.getIntExtra(UCrop.EXTRA_ASPECT_X, 0),
                    intent.getIntExtra(UCrop.EXTRA_ASPECT_Y, 0));
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }

        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(mCropped);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> save());

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) throw new FileNotFoundException("no image to crop");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("cannot decode " + source);
        return bitmap;
    }

    /** The largest centred part of the bitmap whose width:height is x:y. */
    private static Bitmap cropCentre(Bitmap bitmap, int x, int y) {
        if (x <= 0 || y <= 0) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((long) width * y > (long) height * x) {
            width = Math.max(1, (int) ((long) height * x / y));
        } else {
            height = Math.max(1, (int) ((long) width * y / x));
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
    }

    private void save() {
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        String format = intent.getStringExtra(UCrop.Options.EXTRA_FORMAT);
        int quality = intent.getIntExtra(UCrop.Options.EXTRA_QUALITY, 90);
        try {
            if (output == null) throw new FileNotFoundException("no destination");
            try (OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                if (out == null) throw new FileNotFoundException("cannot write " + output);
                Bitmap.CompressFormat compress = format == null ? Bitmap.CompressFormat.JPEG
                        : Bitmap.CompressFormat.valueOf(format);
                // Encoding and writing run on the main thread inside the OK click, unlike uCrop,
                // which crops and saves the image in a background task.
                if (!mCropped.compress(compress, quality, out)) throw new IOException("cannot encode the image");
            }
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        // The result holds only the output Uri, unlike uCrop, which also puts the crop's aspect
        // ratio, image width and height, and offsets into the result intent.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        finish();
    }

    private void fail(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
