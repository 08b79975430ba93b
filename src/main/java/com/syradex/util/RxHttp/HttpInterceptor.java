/*
 * Rewrites each outgoing request before OkHttp sends it. When a url_name header is present, the
 * header is removed and the scheme, host and port are replaced by those of getBaseUrl(), while the
 * path and query stay as they were. Every request gets JSON Content-Type and Device headers. A 403
 * response to a request named Wx_url posts a LoginTimeOut event on RxBus, and the response itself
 * is still returned unchanged.
 */
package com.syradex.util.RxHttp;

import com.syradex.bean.RxBusBean;
import com.syradex.util.RxJavaUtils.RxBus;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpInterceptor implements Interceptor {
    /** The system property that names another base address (e.g. a stand-in server on loopback). */
    public static final String BASE_URL_PROPERTY = "syradex.api.baseUrl";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "https://api.example/");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        HttpUrl oldUrl = originalRequest.url();
        Request originalRequest1;
        // Read from the original request, so the name is still available for the 403 check after
        // the header is removed from the builder.
        List<String> nameList = originalRequest.headers("url_name");
        if (nameList != null && nameList.size() > 0) {
            // the url_name header only selects the base url and is not sent
            builder.removeHeader("url_name");

            String name = nameList.get(0);
            HttpUrl baseUrl;
            // Both names currently resolve to the same getBaseUrl() address.
            if ("Wx_url".equals(name)) {
                baseUrl = HttpUrl.parse(getBaseUrl());
            } else {
                baseUrl = HttpUrl.parse(getBaseUrl());
            }
            HttpUrl newHttpUrl = oldUrl.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
            originalRequest1 = builder.url(newHttpUrl).addHeader("Content-Type", "application/json;charset=UTF-8").addHeader("Device", "0").build();
        } else {
            originalRequest1 = builder.url(oldUrl).addHeader("Content-Type", "application/json;charset=UTF-8").addHeader("Device", "0").build();
        }

        Response response = chain.proceed(originalRequest1);

        int code = response.code();
        // The event is only posted; the 403 response is still returned to the caller.
        if (code == 403) {
            if (nameList != null && nameList.size() > 0) {
                String name = nameList.get(0);
                if ("Wx_url".equals(name)) {
                    RxBus.getDefault().post(new RxBusBean("LoginTimeOut"));
                }
            }
        }

        return response;
    }
}
