/*
 * Wraps android.util.Log so that each call logs the caller's source file and line instead of a
 * text message. Every method is guarded by the compile-time flag isOpen, and while that flag is
 * false they all do nothing. The json method pretty-prints JSON text and uses the caller location
 * as the tag. getFunctionName finds that location by walking the current stack.
 */
package com.syradex.util.appUtil;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALog {
    /**
     * Because this is a constant, the compiler can drop the guarded logging calls entirely. Set it
     * to true to turn logging on.
     */
    private static final boolean isOpen = false;//日志输出开关

    public static void i(String tag) {
        if (isOpen)
            Log.i(tag, getFunctionName());
    }

    public static void e(String tag) {
        if (isOpen)
            Log.e(tag, getFunctionName());
    }

    public static void w(String tag) {
        if (isOpen)
            Log.w(tag, getFunctionName());
    }

    public static void d(String tag) {
        if (isOpen)
            Log.d(tag, getFunctionName());
    }

    public static void v(String tag) {
        if (isOpen)
            Log.v(tag, getFunctionName());
    }

    public static void json(String data) {
        if (isOpen && null != data) {
            try {
                // Text that does not start with "{" or "[" is logged unchanged. This includes JSON
                // with leading whitespace.
                if (data.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(data);
                    data = jsonObject.toString(4);
                } else if (data.startsWith("[")) {
                    JSONArray jsonArray = new JSONArray(data);
                    data = jsonArray.toString(4);
                }
                Log.d(getFunctionName(), data);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(getFunctionName(), data);
            }
        }
    }

    /**
     * 获取打印信息所在方法名，所在行等信息
     */
    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        // The top frames belong to Thread.getStackTrace and to ALog itself, so skipping them
        // leaves the external caller as the first remaining frame.
        for (StackTraceElement st : sts) {

            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(ALog.class.getName())) {
                continue;
            }

            return "[ " + st.getFileName() + ":" + st.getLineNumber() + " ]";
        }

        return null;
    }
}
