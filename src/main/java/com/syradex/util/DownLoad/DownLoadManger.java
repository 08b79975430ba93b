/*
 * Downloads the content at a configurable address with an HTTP GET, and either writes it to a file
 * in the directory that FileUtils reports or returns it as a byte array. One shared instance is
 * built from the Context of the first getInstance call. setPath changes mPath on that instance,
 * and both download methods read mPath when they are called. Failures are printed and swallowed,
 * so callers see them only as a missing file or a null result.
 */
package com.syradex.util.DownLoad;

import android.app.DownloadManager;
import android.content.Context;

import com.syradex.util.appUtil.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManger {
    private Context mContext;
    /**
     * Shared instance; once it is set, later getInstance calls keep the first caller's Context and
     * ignore their own.
     */
    private static DownLoadManger sLoadManger = null;
    /**
     * Address used until setPath replaces it.
     */
    private String mPath = "https://video.example/studio/WT/charmflowstool.json";
    /**
     * The FileOutputStream opens this name without append, so each successful downLoadFile
     * replaces the previous file's contents.
     */
    private String fileName = "temporaryUrl.jpg";
    public final static String mAppPlusPath = "https://video.example/studio/WT/space_plus_activity.json";
    public final static String mNewPeoplePath = "https://video.example/studio/WT/space_user_login_info.json";

    public DownLoadManger(Context context) {
        mContext = context;
    }

    /**
     * The lock is taken only while the instance is still null, so calls after the first return
     * without locking.
     */
    public static DownLoadManger getInstance(Context context) {
        if (sLoadManger == null) {
            synchronized (DownloadManager.class) {
                if (sLoadManger == null) {
                    sLoadManger = new DownLoadManger(context);
                }
            }
        }
        return sLoadManger;
    }

    /**
     * Returns this for chaining, as in getInstance(ctx).setPath(url).downLoadFileContent();
     * because the instance is shared, the new path also applies to every later caller.
     */
    public DownLoadManger setPath(String path) {
        mPath = path;
        return this;
    }

    public void downLoadFile() {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL mUrl = new URL(mPath);
            connection = (HttpURLConnection) mUrl.openConnection();
            // Both limits are in milliseconds: 20 * 1000 = 20 seconds to connect and 20 seconds
            // for each read.
            connection.setReadTimeout(20 * 1000);
            connection.setConnectTimeout(20 * 1000);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestMethod("GET");
            int ResponseCode = connection.getResponseCode();
            // Any status other than 200 skips the copy and leaves the file untouched.
            if (ResponseCode == 200) {
                inputStream = connection.getInputStream();
                if (null != inputStream) {
                    String diskFilePath = FileUtils.getInstance(mContext).getDiskFilePath(mContext);
                    fileOutputStream = new FileOutputStream(FileUtils.getInstance(mContext).createFile(diskFilePath,fileName));
                    // Copies in 1024-byte chunks and writes only iTmpLen bytes, because the last
                    // read usually fills only part of the buffer.
                    byte[] buffle = new byte[1024];
                    int iTmpLen;
                    while ((iTmpLen = inputStream.read(buffle)) != -1) {
                        fileOutputStream.write(buffle, 0, iTmpLen);
                    }
                }
                if (null != fileOutputStream) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns the whole body in memory, or null when the status is not 200 or any exception
     * occurs.
     */
    public byte[] downLoadFileContent() {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL mUrl = new URL(mPath);
            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setReadTimeout(20 * 1000);
            connection.setConnectTimeout(20 * 1000);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestMethod("GET");
            int ResponseCode = connection.getResponseCode();
            if (ResponseCode == 200) {
                inputStream = connection.getInputStream();
                byte[] byteData = readInStream(inputStream);
                return byteData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Reads until read returns -1 and closes the given stream itself, so the caller's later
     * closeQuietly finds it already closed.
     */
    private byte[] readInStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffle = new byte[1024];
        int iTmpLen;
        while ((iTmpLen = inputStream.read(buffle)) != -1) {
            outputStream.write(buffle, 0, iTmpLen);
        }
        outputStream.close();
        inputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Accepts null, and prints close failures rather than throwing, so the cleanup in each finally
     * block still reaches the later resources and the disconnect.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
