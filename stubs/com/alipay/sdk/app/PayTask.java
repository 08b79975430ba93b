// Stand-in for Alipay's PayTask (com.alipay.sdk.app): the real one contacts Alipay's servers, which
// no run here may reach. It never pays: payV2 answers at once with resultStatus "6002" (network
// error), in the map form the app's PayResult reads (resultStatus, result, memo). Only a test may
// make one call answer otherwise, by setting resultStatusForTest, which that call uses up.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String UNREACHABLE = "6002";

    /** Set by a test only: the resultStatus of the next payV2 call. */
    public static volatile String resultStatusForTest;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = resultStatusForTest != null ? resultStatusForTest : UNREACHABLE;
            resultStatusForTest = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNREACHABLE.equals(status) ? "Alipay cannot be reached from here" : "");
        return result;
    }
}
