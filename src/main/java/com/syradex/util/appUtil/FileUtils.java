package com.syradex.util.appUtil;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files the app keeps: widget backgrounds read from a path, downloads in the app's own folder,
 * and share pictures saved to the phone's Pictures.
 */
public class FileUtils {
    private static volatile FileUtils sInstance;
    private final Context mContext;

    private FileUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static FileUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FileUtils.class) {
                if (sInstance == null) {
                    sInstance = new FileUtils(context);
                }
            }
        }
        return sInstance;
    }

    /** The picture stored at path, or null when there is none or it cannot be decoded. */
    public Bitmap readBootPathBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Deletes the file at path if it is there. */
    public boolean deletePathExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** The folder for downloaded files: the app's external Downloads, else its files folder. */
    public String getDiskFilePath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath();
    }

    /** A new empty file name in dirPath (made if missing); an existing one is replaced. */
    public File createFile(String dirPath, String name) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    /** Saves bitmap as a PNG named name in the phone's Pictures, where the gallery shows it. */
    public boolean saveFile(Bitmap bitmap, String name) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                OutputStream out = mContext.getContentResolver().openOutputStream(uri);
                if (out == null) {
                    return false;
                }
                boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                return ok;
            }
            File file = createFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(), name);
            FileOutputStream out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Lets the gallery see the new picture.
            mContext.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return ok;
        } catch (Exception e) {
            ALog.e("saveFile " + e);
            return false;
        }
    }

    /** PNG bytes of bmp (WeChat thumbnails). */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
