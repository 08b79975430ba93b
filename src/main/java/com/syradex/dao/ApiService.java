/*
 * Declares the app's server calls as a Retrofit interface, whose implementation Retrofit builds at
 * runtime. Each method posts its request object as the body, serialized by the converter of the
 * Retrofit instance, and returns an RxJava Flowable of BaseHttpBean wrapping the reply. With
 * Retrofit's RxJava 2 adapter, the request is sent when the Flowable is subscribed.
 */
package com.syradex.dao;

import com.syradex.bean.BaseHttpBean;
import com.syradex.bean.RequestPutKeyData;
import com.syradex.bean.sendTrackData;
import com.syradex.bean.wxPay.RequestLoginData;
import com.syradex.bean.wxPay.RequestOrderData;
import com.syradex.bean.wxPay.RequestPriceData;
import com.syradex.bean.wxPay.RequestQueryBuyOrderData;
import com.syradex.bean.wxPay.RequestQueryOrderData;
import com.syradex.bean.wxPay.RequestUploadUserData;
import com.syradex.bean.wxPay.ResUserInfoData;
import com.syradex.bean.wxPay.ResponseBuyOrderData;
import com.syradex.bean.wxPay.ResponseInfoData;
import com.syradex.bean.wxPay.ResponseLoginData;
import com.syradex.bean.wxPay.ResponsePayData;
import com.syradex.bean.wxPay.ResponsePriceData;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Every method except putTrackData adds the literal header url_name with the value Wx_url and
     * posts to a path relative to the Retrofit base URL.
     */
    @Headers({"url_name:Wx_url"})
    @POST("api/sendWxCode")
    Flowable<BaseHttpBean<ResponseLoginData>> Login(@Body RequestLoginData params);

    @Headers({"url_name:Wx_url"})
    @POST("api/createOrder")
    Flowable<BaseHttpBean<ResponsePayData>> creatOrder(@Body RequestOrderData params);

    @Headers({"url_name:Wx_url"})
    @POST("api/createAliPayOrder")
    Flowable<BaseHttpBean<String>> createAliPayOrder(@Body RequestOrderData params);

    @Headers({"url_name:Wx_url"})
    @POST("api/orderQuery")
    Flowable<BaseHttpBean<Integer>> querytOrder(@Body RequestQueryOrderData params);

    @Headers({"url_name:Wx_url"})
    @POST("api/orderList")
    Flowable<BaseHttpBean<ResponseBuyOrderData>> querytBuyOrder(@Body RequestQueryBuyOrderData params);

    /**
     * The raw BaseHttpBean here, as in orderUpdate, deleteUser, putKey and putTrackData, leaves
     * the reply's payload untyped, so callers get no typed data from it.
     */
    @Headers({"url_name:Wx_url"})
    @POST("api/sendWxUserInfo")
    Flowable<BaseHttpBean> uploadUserInfo(@Body RequestUploadUserData params);


    @Headers({"url_name:Wx_url"})
    @POST("api/orderUpdate")
    Flowable<BaseHttpBean> orderUpdate(@Body RequestQueryOrderData params);

    @Headers({"url_name:Wx_url"})
    @POST("api/uploadInfo")
    Flowable<BaseHttpBean<ResponseInfoData>> putAppInfo(@Body RequestLoginData params);

    @Headers({"url_name:Wx_url"})
    @POST("api/priceList")
    Flowable<BaseHttpBean<ResponsePriceData>> getPrice(@Body RequestPriceData params);

    @Headers({"url_name:Wx_url"})
    @POST("api/deleteWxUser")
    Flowable<BaseHttpBean> deleteUser(@Body RequestLoginData params);

    //获取用户信息
    @Headers({"url_name:Wx_url"})
    @POST("api/getUserInfo")
    Flowable<BaseHttpBean<ResUserInfoData>> getUserInfo(@Body RequestLoginData params);

    /**
     * The parent password typed on a lock overlay; the server answers whether it matches the one
     * it holds for the family.
     */
    @Headers({"url_name:Wx_url"})
    @POST("api/putKey")
    Flowable<BaseHttpBean> putKey(@Body RequestPutKeyData params);

    @POST
    Flowable<BaseHttpBean> putTrackData(@Url String url, @Body sendTrackData params);


}
