/*
 * Wraps the app's server calls in static methods. Each one pairs an endpoint with an EasyHttp
 * request tied to the given LifecycleOwner and reports back through IResponseCallBack. A method
 * builds its URL from one of the RequestApiManager base constants and adds a JSON body or query
 * string when the endpoint needs one. It passes an HttpCallback that wraps httpListener. Results
 * then reach callBack together with the actionName the caller supplied, mostly through
 * responseSuccess and responseFail, so one callback can tell several requests apart.
 * getOSSAuthInfo and uploadFile form a two-step path: the first fetches and decodes OSS
 * credentials, and the second uses them to sign and upload a local file directly to an OSS bucket.
 */
package com.beldetec.zhishitong.http;

import static com.beldetec.zhishitong.http.RequestApiManager.BASE_URL_MERCHANT;
import static com.beldetec.zhishitong.http.RequestApiManager.BASE_URL_META_DATA;
import static com.beldetec.zhishitong.http.RequestApiManager.BASE_URL_PROMOTION;
import static com.beldetec.zhishitong.http.RequestApiManager.BASE_URL_RESOURCES;
import static com.beldetec.zhishitong.http.RequestApiManager.BASE_URL_TRANSACTION;
import static com.beldetec.zhishitong.http.RequestApiManager.BASE_URL_USER_ACCOUNT;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ImageUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.beldetec.zhishitong.other.AppConfig;
import com.beldetec.zhishitong.http.api.AgencyDetailsInfoBean;
import com.beldetec.zhishitong.http.api.AgencySearchInfoBean;
import com.beldetec.zhishitong.http.api.AgencyTeacherInfoBean;
import com.beldetec.zhishitong.http.api.AppVersionApi;
import com.beldetec.zhishitong.http.api.CourseAgencyInfoBean;
import com.beldetec.zhishitong.http.api.CourseCatalogueInfoBean;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.http.api.CourseDetailsInfoBean;
import com.beldetec.zhishitong.http.api.CourseListInfoBean;
import com.beldetec.zhishitong.http.api.CourseRecommendBean;
import com.beldetec.zhishitong.http.api.DataValuesBean;
import com.beldetec.zhishitong.http.api.FollowInfoBean2;
import com.beldetec.zhishitong.http.api.GetSmsCodeApi;
import com.beldetec.zhishitong.http.api.InvoiceDetailInfoBean;
import com.beldetec.zhishitong.http.api.LearnNotesInfoBean;
import com.beldetec.zhishitong.http.api.LoginInfoBean;
import com.beldetec.zhishitong.http.api.MyCollectionInfoBean2;
import com.beldetec.zhishitong.http.api.MyCourseInfoBean;
import com.beldetec.zhishitong.http.api.NoticeInfoBean2;
import com.beldetec.zhishitong.http.api.OSSAuthInfo;
import com.beldetec.zhishitong.http.api.OrderInfoBean;
import com.beldetec.zhishitong.http.api.OssInfoBean;
import com.beldetec.zhishitong.http.api.PromotionInfoBean;
import com.beldetec.zhishitong.http.api.SecKillTypeInfoBean;
import com.beldetec.zhishitong.http.api.UserInfoBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.http.model.HttpData4;
import com.beldetec.zhishitong.http.model.HttpListPagingData;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.MyBase64;

import java.util.List;

/**
 * The type parameter T only types the HttpData reply that postJsonBody decodes. Every static
 * method below fixes its own reply type and does not depend on T.
 */
public final class HttpRequest<T> {

    public static final int PAGE_SIZE = 20;

    /**
     * An instance is only needed to call postJsonBody, the single instance method here. Every
     * other request is static and needs no object, so callers usually never construct this class.
     */
    public HttpRequest() {
    }

    /**
     * Posts to any IRequestApi with an optional JSON body and decodes the reply as HttpData<T>,
     * where T is this instance's type argument. A null bodyJson leaves json null, so the request
     * goes out without a JSON body. On success the whole HttpData is handed to callBack. Failures
     * are formatted differently from responseFail: for a ResultException, the data payload and
     * info text are joined with a tab, so data null and info "bad token" become "null\tbad token".
     * Any other exception is sent as e.toString(), which starts with the exception's class name.
     */
    public void postJsonBody(LifecycleOwner lifecycleOwner, IRequestApi api, String bodyJson, OnHttpListener httpListener,
                             IResponseCallBack callBack, String actionName) {
        JsonBody json = (bodyJson != null) ?
                new JsonBody(bodyJson) : null;
        EasyHttp.post(lifecycleOwner)
                .api(api)
                .body(json)
                .request(new HttpCallback<HttpData<T>>(httpListener) {
                    // There is no super call here, so the wrapped httpListener is not given this
                    // result; only callBack receives it, after the log line.
                    @Override
                    public void onSucceed(HttpData<T> result) {
                        LogUtils.loge("返回数据信息：" + result.toString());
                        callBack.onSuccess(actionName, result);
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogUtils.loge("返回数据异常了：" + e.toString());

                        // A ResultException carries the decoded server HttpData, so the server's
                        // own payload and info are reported. Any other exception has no HttpData,
                        // so its toString text is used instead.
                        if (e instanceof ResultException) {
                            HttpData httpData = ((ResultException) e).getHttpData();
                            callBack.onFail(actionName, (httpData.getData() + "\t" + httpData.getInfo()));
                        } else
                            callBack.onFail(actionName, (e.toString()));
                    }
                });
        new OnHttpListener<HttpData<T>>() {
            @Override
            public void onSucceed(HttpData<T> result) {
                LogUtils.loge("返回数据信息：" + result.toString());
                callBack.onSuccess(actionName, result);
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.loge("返回数据异常了：" + e.toString());

                if (e instanceof ResultException) {
                    HttpData httpData = ((ResultException) e).getHttpData();
                    callBack.onFail(actionName, (httpData.getData() + "\t" + httpData.getInfo()));
                } else
                    callBack.onFail(actionName, (e.toString()));
            }
        };
    }

    /**
     * Shared failure path for the static requests. For a ResultException it reads the carried
     * HttpData and logs the payload together with the error message. It then hands callBack only
     * getErrorMsg(), not the payload. Any other exception passes e.getMessage(), which Java allows
     * to be null, so a callBack.onFail implementation must accept a null message.
     */
    private static void responseFail(Exception e,
                                     IResponseCallBack callBack, String actionName) {
        if (e instanceof ResultException) {
            HttpData httpData = ((ResultException) e).getHttpData();
            String errorStr = null;
            Object data = httpData.getData();
            // Guards against a missing payload, so toString() is never called on null; errorStr
            // then stays null and is logged as the text "null".
            if (null != data) {
                errorStr = data.toString();
            }
            LogUtils.loge("错误信息数据：" + errorStr + "\nerrorMsg:" +
                    httpData.getErrorMsg());
            callBack.onFail(actionName, httpData.getErrorMsg());
        } else
            callBack.onFail(actionName, e.getMessage());
    }

    /**
     * Shared success path: the HttpData goes to callBack unchanged, tagged with the caller's
     * actionName. Only HttpData replies pass through here. Replies decoded as HttpListPagingData
     * or HttpData4 further down call callBack.onSuccess directly.
     */
    private static void responseSuccess(HttpData<?> result,
                                        IResponseCallBack callBack, String actionName) {
        callBack.onSuccess(actionName, result);
    }

    /**
     * Posts to LogOffUser with no body and reads the reply data as a String. Each callback calls
     * super first, so the wrapped httpListener sees the outcome before callBack does. A success is
     * also logged before it is forwarded.
     */
    public static void logOffAccount(LifecycleOwner lifecycleOwner,
                                     OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                     String actionName) {
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_USER_ACCOUNT + "api/UserAccount/LogOffUser"))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("退出登录-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 发送短信验证码
     *
     * @param lifecycleOwner 对象
     * @param phoneNumber    手机号
     * @param httpListener   OnHttpListener<Object>
     * @param callBack       IResponseCallBack
     * @param actionName     标识
     */
    public static void sendMobileCode(LifecycleOwner lifecycleOwner,
                                      String phoneNumber,
                                      OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                      String actionName) {
        // Wraps the phone number in a GetSmsCodeApi via setMobile and delegates to the overload
        // below, so both entry points share one request path.
        GetSmsCodeApi api = new GetSmsCodeApi().setMobile(phoneNumber);
        sendMobileCode(lifecycleOwner, api, httpListener, callBack, actionName);
    }

    /**
     * Sends the SMS-code request as a GET, using whatever parameters the given GetSmsCodeApi
     * carries. Neither callback calls super, so httpListener is given neither the result nor the
     * exception; only callBack is told, through the shared helpers.
     */
    public static void sendMobileCode(LifecycleOwner lifecycleOwner,
                                      GetSmsCodeApi api, OnHttpListener<Object> httpListener,
                                      IResponseCallBack callBack, String actionName) {
        EasyHttp.get(lifecycleOwner)
                .api(api)
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getUserInfo(LifecycleOwner lifecycleOwner,
                                   OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                   String actionName) {
        // Builds the GetUser endpoint from the user-account base, passing host and path separately
        // to RequestUrl, and hands off to the overload. Callers who need a different endpoint with
        // the same UserInfoBean reply can call the overload directly.
        IRequestApi iRequestApi = new RequestUrl(BASE_URL_USER_ACCOUNT,
                "api/UserAccount/GetUser");
        getUserInfo(lifecycleOwner, iRequestApi, httpListener, callBack, actionName);
    }

    /**
     * GETs the given endpoint and decodes data as UserInfoBean. On success super runs first, so
     * httpListener also receives the result. onFail skips super, so httpListener is not given the
     * exception, while callBack still gets it through responseFail.
     */
    public static void getUserInfo(LifecycleOwner lifecycleOwner,
                                   IRequestApi iRequestApi,
                                   OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                   String actionName) {
        EasyHttp.get(lifecycleOwner)
                .api(iRequestApi)
                .request(new HttpCallback<HttpData<UserInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<UserInfoBean> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * Posts the caller's string verbatim as the JSON body to VerifyIdentity and decodes data as
     * LoginInfoBean. params must already be valid JSON, since this method neither builds nor
     * checks it.
     */
    public static void verifyIdentity(LifecycleOwner lifecycleOwner,
                                      String params,
                                      OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                      String actionName) {
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_USER_ACCOUNT,
                        "api/UserAccount/VerifyIdentity"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<LoginInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<LoginInfoBean> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * Joins the user-account base and the V2 UpdatePassword path into one URL string, unlike the
     * host-plus-path form used by its neighbours. It posts params as JSON and reads a String
     * reply.
     */
    public static void updatePwd(LifecycleOwner lifecycleOwner,
                                 String params,
                                 OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                 String actionName) {
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_USER_ACCOUNT + "api/UserAccount/V2/UpdatePassword"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * Posts params as JSON to UpdateUser. updateUser below follows exactly the same flow against
     * UpdateUserByField, so which method is called decides which server operation receives the
     * same kind of JSON string.
     */
    public static void updateUserAll(LifecycleOwner lifecycleOwner,
                                     String params,
                                     OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                     String actionName) {
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_USER_ACCOUNT,
                        "api/UserAccount/UpdateUser"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * Same callback sequence as updateUserAll: super first, then the shared helper, on both
     * success and failure.
     */
    public static void updateUser(LifecycleOwner lifecycleOwner,
                                  String params,
                                  OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                  String actionName) {
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_USER_ACCOUNT,
                        "api/UserAccount/UpdateUserByField"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * Posts params to a bare path string. No RequestApiManager base is prefixed, unlike every
     * other EasyHttp request in this class. Neither callback calls super, so httpListener is not
     * handed the outcome.
     */
    public static void appUpgrade(LifecycleOwner lifecycleOwner,
                                  String params,
                                  OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                  String actionName) {
        EasyHttp.post(lifecycleOwner)
                .api("api/APPVersions/GetListByWhere")
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<AppVersionApi.VersionInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<AppVersionApi.VersionInfoBean> result) {
                                 LogUtils.loge("更新请求结果：" + result.toString());
                                 // data is turned back into text and parsed as VersionInfoBean
                                 // only so the parsed form can be logged. callBack still receives
                                 // the original HttpData, not this parsed object. When data is
                                 // null, parsing is skipped and null is logged.
                                 Object versionInfoBean = result.getData() == null ? null :
                                         JsonUtils.jsonToBean(result.getData().toString(),
                                                 AppVersionApi.VersionInfoBean.class);
                                 LogUtils.loge("更新请求结果：" +
                                         versionInfoBean);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getOSSAuthInfo(LifecycleOwner lifecycleOwner,
                                      OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                      String actionName) {
        // Fetches the OSS settings that uploadFile needs. The reply is requested as a raw String
        // rather than HttpData because its payload must be decoded before it can be mapped to an
        // object.
        IRequestApi iRequestApi = new RequestUrl(BASE_URL_META_DATA + "api/Platform/GetAliInfo");
        EasyHttp.get(lifecycleOwner)
                .api(iRequestApi)
                .request(new HttpCallback<String>(httpListener) {
                             @Override
                             public void onSucceed(String result) {
                                 super.onSucceed(result);
                                 //对返回的数据进行转换：data 字段为 Base64 编码的 OSS 配置
                                 OssInfoBean ossInfoBean = JSON.parseObject(result,
                                         OssInfoBean.class);
                                 String base64 = ossInfoBean.getData();
                                 String data = MyBase64.decodeToStr(base64);
                                 OSSAuthInfo ossInfo = JsonUtils.jsonToBean(data,
                                         OSSAuthInfo.class);
                                 callBack.onSuccess(actionName, ossInfo);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * Uploads one local file to the bucket named in ossAuthInfo and reports the stored object key.
     * The usual order is to call getOSSAuthInfo first and pass its result in. The put runs
     * asynchronously in the OSS SDK, so this method returns before the transfer ends and the
     * outcome arrives only through callBack. No LifecycleOwner is involved, so nothing here ties
     * the upload to a screen's lifetime.
     */
    public static void uploadFile(Context context, OSSAuthInfo ossAuthInfo,
                                  String filePath, String dirFileName,
                                  IResponseCallBack callBack,
                                  String actionName) {
        // The id and secret are read once and captured by the anonymous provider below. Every
        // request this client makes is therefore signed with the pair as it stood when uploadFile
        // was called.
        String accessKeyId = ossAuthInfo.getAccessKeyId();
        String accessKeySecret = ossAuthInfo.getAccessKeySecret();
        // 在本地对请求内容自签名
        OSSCustomSignerCredentialProvider credentialProvider =
                new OSSCustomSignerCredentialProvider() {
                    @Override
                    public String signContent(String content) {
                        LogUtils.loge("自签名-content：" + content);
                        return OSSUtils.sign(accessKeyId, accessKeySecret, content);
                    }
                };

        OSSClient oss;
        // A new client is built for every upload against the Beijing endpoint (the zhishitong.api
        // origin when that setting is given). The bucket named in ossAuthInfo must be reachable
        // through that endpoint.
        oss = new OSSClient(context,
                AppConfig.getOssEndpoint("https://oss-cn-beijing.aliyuncs.com/"), credentialProvider);

        // The object name is the current time in milliseconds plus the file's extension, taken
        // from the last '.' in the whole path. For example, "/sdcard/img/photo.png" at time
        // 1234567 gives "1234567.png". filePath must contain a dot, because lastIndexOf returns -1
        // otherwise and substring(-1) throws StringIndexOutOfBoundsException. A path whose only
        // dot is in a directory, such as "/a.b/photo", yields ".b/photo".
        String imageFileName = System.currentTimeMillis() +
                filePath.substring(filePath.lastIndexOf("."));
        // The detected image type is only logged; it does not change the object name or the
        // request.
        LogUtils.showMessage("imageTypeValue:" +
                ImageUtils.getImageType(filePath).getValue());

        // The object key is dirFileName, a slash, then the generated name, for example
        // "avatar/1234567.png". The bucket comes from ossAuthInfo, and the file is read from
        // filePath when the SDK sends it.
        PutObjectRequest imagePutRequest =
                new PutObjectRequest(ossAuthInfo.getBucket(), dirFileName
                        + "/" + imageFileName, filePath);
        LogUtils.showMessage("----1:" + ossAuthInfo.getBucket());
        LogUtils.showMessage("----2:" + imageFileName);
        LogUtils.showMessage("----3:" + filePath);

        // The progress hook logs only when the byte count equals the total, which is once the
        // transfer completes. Intermediate progress is not reported anywhere, so a progress bar
        // would need its own hook here.
        imagePutRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long
                    currentSize, long totalSize) {
                if (currentSize == totalSize) {
                    LogUtils.logA("PutObject_currentSize: " + currentSize + " totalSize"
                            + ": " + totalSize);
                }
            }
        });

        // asyncPutObject starts the transfer and returns at once. Exactly one of the two callbacks
        // below then reports the result.
        oss.asyncPutObject(imagePutRequest,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        LogUtils.logA("PutObject_UploadSuccess");
                        LogUtils.logA("ETag：" + result.getETag());
                        LogUtils.logA("RequestId：" + result.getRequestId());
                        LogUtils.logA("RequestId:" + result.getRequestId());
                        LogUtils.logA("result:" + result);
                        LogUtils.logA("request:" + request.toString());
                        LogUtils.logA("图片文件名-request:" + request.getObjectKey());
                        // Reports the object key, not a full URL. Turning the key into an address
                        // using the bucket and endpoint is left to whoever handles this
                        // actionName.
                        callBack.onSuccess(actionName, request.getObjectKey());
                    }

                    // Either exception may be present. Each non-null one is logged and shown in
                    // its own toast before the single onFail call below.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        // 请求异常。
                        if (clientExcepion != null) {
                            // 客户端异常，例如网络异常等。
                            clientExcepion.printStackTrace();
                            ToastUtils.show("客户端请求异常" + clientExcepion.getMessage());
                        }
                        if (serviceException != null) {
                            // 服务端异常。
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            ToastUtils.show("服务请求异常" + serviceException.getErrorCode()
                                    + "\n" +
                                    serviceException.getRawMessage());
                        }
                        // The message for callBack is the client exception's message if there is
                        // one, otherwise the service exception's raw message. It is null when both
                        // exceptions are null, so the handler must accept null.
                        callBack.onFail(actionName, clientExcepion != null
                                ? clientExcepion.getMessage()
                                : (serviceException != null ? serviceException.getRawMessage() : null));
                    }
                });
    }

    /**
     * 获取秒杀信息
     *
     * @param lifecycleOwner 对象
     * @param httpListener   对象
     * @param callBack       对象
     * @param actionName     标识
     */
    public static void getHomeSecKillInfo(LifecycleOwner lifecycleOwner, OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                          String actionName) {
        // This is a ready query string that starts with '?', because getHomePromotion appends
        // params straight onto the path. Here it fixes promotionId 3 with a count of 10.
        String params = "?promotionId=3&count=10";
        getHomePromotion(lifecycleOwner, params,
                httpListener, callBack, actionName);
    }

    /**
     * 获取优品课程
     *
     * @param lifecycleOwner 对象
     * @param httpListener   对象
     * @param callBack       对象
     * @param actionName     标识
     */
    public static void getExcellentCourse(LifecycleOwner lifecycleOwner, OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                          String actionName) {
        // Same route as getHomeSecKillInfo with promotionId 2. Only the query string differs, so
        // both results share the PromotionInfoBean list type.
        String params = "?promotionId=2&count=10";
        getHomePromotion(lifecycleOwner, params,
                httpListener, callBack, actionName);
    }

    /**
     * 获取营销活动信息
     *
     * @param lifecycleOwner 对象
     * @param params         参数
     * @param httpListener   对象
     * @param callBack       对象
     * @param actionName     标识
     */
    public static void getHomePromotion(LifecycleOwner lifecycleOwner, String params, OnHttpListener<Object> httpListener,
                                        IResponseCallBack callBack,
                                        String actionName) {
        // params is concatenated with no separator and no encoding, so it must begin with '?' and
        // already be URL-safe. For example, "?promotionId=3&count=10" gives BASE_URL_PROMOTION +
        // "api/Promotion/GetPromotion?promotionId=3&count=10". The POST carries no body.
        String url = BASE_URL_PROMOTION + "api/Promotion/GetPromotion" + params;
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .request(new HttpCallback<HttpData<List<PromotionInfoBean>>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<PromotionInfoBean>> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("营销活动-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取秒杀类型
     *
     * @param lifecycleOwner 对象
     * @param httpListener   对象
     * @param callBack       对象
     * @param actionName     标识
     */
    public static void getSecKillType(LifecycleOwner lifecycleOwner, OnHttpListener<Object> httpListener,
                                      IResponseCallBack callBack,
                                      String actionName) {
        // Posts to GetSeckillType on the promotion base with no body or query. The reply data is
        // decoded as a list of SecKillTypeInfoBean.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_PROMOTION,
                        "api/Promotion/GetSeckillType"))
                .request(new HttpCallback<HttpData<List<SecKillTypeInfoBean>>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<SecKillTypeInfoBean>> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("营销活动-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取秒杀列表
     *
     * @param lifecycleOwner 对象
     * @param seckillTypeId  类型id
     * @param httpListener   对象
     * @param callBack       对象
     * @param actionName     标识
     */
    public static void getSecKillList(LifecycleOwner lifecycleOwner, int seckillTypeId,
                                      OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                      String actionName) {
        // seckillTypeId is placed in the query string: 5 becomes
        // "...api/Promotion/GetSeckill?SeckillTypeId=5". The reply is decoded into the same
        // PromotionInfoBean list type as the promotion calls, although the POST sends no body.
        String url = BASE_URL_PROMOTION + "api/Promotion/GetSeckill?SeckillTypeId=" + seckillTypeId;
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url)
                )
                .request(new HttpCallback<HttpData<List<PromotionInfoBean>>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<PromotionInfoBean>> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("秒杀更多列表页-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取猜你喜欢信息
     *
     * @param lifecycleOwner 对象
     * @param httpListener   对象
     * @param callBack       对象
     * @param actionName     标识
     */
    public static void getGuessLike(LifecycleOwner lifecycleOwner, OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                    String actionName) {
        // GetLikeCourse lives on the resources base rather than the promotion base. Its data is
        // still decoded as a list of PromotionInfoBean, the same type the promotion endpoints use.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_RESOURCES,
                        "api/Course/GetLikeCourse"))
                .request(new HttpCallback<HttpData<List<PromotionInfoBean>>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<PromotionInfoBean>> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("秒杀更多列表页-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取热门推荐信息
     *
     * @param lifecycleOwner 对象
     * @param httpListener   对象
     * @param callBack       对象
     * @param actionName     标识
     */
    public static void getHotRecommend(LifecycleOwner lifecycleOwner, OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                       String actionName) {
        // Same shape as getGuessLike, posting with no body to GetRecommendCourse and decoding a
        // PromotionInfoBean list.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_RESOURCES,
                        "api/Course/GetRecommendCourse"))
                .request(new HttpCallback<HttpData<List<PromotionInfoBean>>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<PromotionInfoBean>> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("热门推荐列表页-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取排行榜列表
     *
     * @param lifecycleOwner 对象
     * @param promotionId    id
     * @param httpListener   对象
     * @param callBack       对象
     * @param actionName     标识
     */
    public static void getRankingList(LifecycleOwner lifecycleOwner, int promotionId,
                                      OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                      String actionName) {
        // promotionId is appended to the query, so 7 becomes
        // "...api/Promotion/GetRankingList?promotionId=7". The full URL is logged before the
        // request is sent.
        String url = BASE_URL_PROMOTION + "api/Promotion/GetRankingList?promotionId="
                + promotionId;
        LogUtils.showMessage("排行榜接口:" + url);
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url)
                )
                .request(new HttpCallback<HttpData<List<PromotionInfoBean>>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<PromotionInfoBean>> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取课程公告列表
     *
     * @param lifecycleOwner 对象
     * @param params         参数
     * @param httpListener   对象
     * @param callBack       对象
     * @param actionName     标识
     */
    public static void getNoticeLists(LifecycleOwner lifecycleOwner, String params,
                                      OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                      String actionName) {
        String url = BASE_URL_META_DATA + "api/WebServices/ListArticle";
        // Posts params as JSON to ListArticle on the metadata base. Builder order does not matter
        // here: body is set before api, and both are applied when request runs. data is decoded as
        // one NoticeInfoBean2.DataBean object, not a list.
        EasyHttp.post(lifecycleOwner)
                .body(new JsonBody(params))
                .api(new RequestUrl(url)
                )
                .request(new HttpCallback<HttpData<NoticeInfoBean2.DataBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<NoticeInfoBean2.DataBean> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("公告-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 课程列表页,获取课程集合
     *
     * @param lifecycleOwner 对象
     * @param params         请求参数
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getCourse(LifecycleOwner lifecycleOwner,
                                 String params,
                                 OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                 String actionName) {
        // The reply is decoded as HttpListPagingData, not HttpData, so it skips responseSuccess
        // and goes to callBack.onSuccess directly. The handler for this actionName must cast to
        // the paging type. Failures still go through responseFail.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_RESOURCES + "api/Course/GetCourse"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpListPagingData<CourseListInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpListPagingData<CourseListInfoBean> result) {
                                 super.onSucceed(result);
                                 callBack.onSuccess(actionName, result);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );

    }

    public static void getRecommendCourse(LifecycleOwner lifecycleOwner,
                                          OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                          String actionName,
                                          String url) {
        // The caller supplies the complete URL. This method only fixes the GET verb and the reply
        // type, a list of CourseRecommendBean.DataBean, and both callbacks call super before the
        // shared helpers.
        EasyHttp.get(lifecycleOwner)
                .api(new RequestUrl(url))
                .request(
                        new HttpCallback<HttpData<List<CourseRecommendBean.DataBean>>>(httpListener) {
                            @Override
                            public void onSucceed(HttpData<List<CourseRecommendBean.DataBean>> result) {
                                super.onSucceed(result);
                                responseSuccess(result, callBack, actionName);
                            }

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                responseFail(e, callBack, actionName);
                            }
                        }
                );

    }

    /**
     * 栏目课程
     *
     * @param lifecycleOwner 对象
     * @param params         请求参数
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getCourseColunm(LifecycleOwner lifecycleOwner,
                                       String params,
                                       OnHttpListener<Object> httpListener, IResponseCallBack callBack,
                                       String actionName) {
        // Same paging flow as getCourse, posting the JSON params to GetColumnCourse. The
        // HttpListPagingData result again goes straight to callBack.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_RESOURCES + "api/Course/GetColumnCourse"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpListPagingData<CourseListInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpListPagingData<CourseListInfoBean> result) {
                                 super.onSucceed(result);
                                 callBack.onSuccess(actionName, result);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );

    }

    public static void getAgencyList(LifecycleOwner lifecycleOwner,
                                     String params,
                                     final OnHttpListener<Object> httpListener,
                                     final IResponseCallBack callBack,
                                     final String actionName) {
        // Posts search params as JSON to QueryCustomer on the merchant base. The paged result is
        // logged and then passed directly to callBack rather than through responseSuccess.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_MERCHANT + "api/Merchant/QueryCustomer"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpListPagingData<AgencySearchInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpListPagingData<AgencySearchInfoBean> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("机构搜索-result:" + result.toString());
                                 callBack.onSuccess(actionName, result);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );

    }

    /**
     * 获取课程详情信息
     *
     * @param lifecycleOwner 对象
     * @param courseCode     课程ID
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getCourseDetails(LifecycleOwner lifecycleOwner, String courseCode,
                                        final OnHttpListener<Object> httpListener,
                                        final IResponseCallBack callBack, final String actionName) {
        // courseCode is appended to the query without encoding, so it must be URL-safe; "C001"
        // becomes "...api/Course/GetCourseByCode?courseCode=C001". The reply data is decoded as
        // CourseDetailsInfoBean.
        String url = BASE_URL_RESOURCES + "api/Course/GetCourseByCode?courseCode="
                + courseCode;
        EasyHttp.get(lifecycleOwner)
                .api(new RequestUrl(url)
                )
                .request(new HttpCallback<HttpData<CourseDetailsInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<CourseDetailsInfoBean> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("课程详情信息-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getCourseAgencyInfo(LifecycleOwner lifecycleOwner, String customerNo,
                                           final OnHttpListener<Object> httpListener,
                                           final IResponseCallBack callBack, final String actionName) {
        // customerNo is appended raw to the GetCustomer query on the merchant base. The reply data
        // is decoded as CourseAgencyInfoBean.
        String url = BASE_URL_MERCHANT + "api/Merchant/GetCustomer?customerNo="
                + customerNo;
        EasyHttp.get(lifecycleOwner)
                .api(new RequestUrl(url)
                )
                .request(new HttpCallback<HttpData<CourseAgencyInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<CourseAgencyInfoBean> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("课程详情信息-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getCourseCatalogueInfo(LifecycleOwner lifecycleOwner,
                                              String courseCode,
                                              final OnHttpListener<Object> httpListener,
                                              final IResponseCallBack callBack,
                                              final String actionName) {

        // The qualified RequestApiManager.BASE_URL_RESOURCES is the same constant the static
        // import names elsewhere. courseCode is appended raw, and the reply is a list of
        // CourseCatalogueInfoBean.
        String url = RequestApiManager.BASE_URL_RESOURCES + "api/Course/GetClasses?courseCode="
                + courseCode;
        EasyHttp.get(lifecycleOwner)
                .api(new RequestUrl(url)
                )
                .request(new HttpCallback<HttpData<List<CourseCatalogueInfoBean>>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<CourseCatalogueInfoBean>> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("课程详情信息-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 课程机构关注
     *
     * @param lifecycleOwner 对象
     * @param params         参数
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void courseAgencyFollow(LifecycleOwner lifecycleOwner,
                                          String params,
                                          final OnHttpListener<Object> httpListener,
                                          final IResponseCallBack callBack,
                                          final String actionName) {
        // Follow and unfollow post the caller's JSON unchanged to Attention and ClearAttention
        // respectively. The two methods differ only in path and log label, and both report a
        // String result through responseSuccess.
        String url = RequestApiManager.BASE_URL_MERCHANT + "api/MerchantOperate/Attention";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("机构关注-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 课程机构取消关注
     *
     * @param lifecycleOwner 对象
     * @param params         参数
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void courseAgencyUnFollow(LifecycleOwner lifecycleOwner,
                                            String params,
                                            final OnHttpListener<Object> httpListener,
                                            final IResponseCallBack callBack,
                                            final String actionName) {
        // The counterpart of courseAgencyFollow against ClearAttention, with the same callback
        // order: super first, then the shared helper.
        String url = RequestApiManager.BASE_URL_MERCHANT + "api/MerchantOperate/ClearAttention";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("机构取消关注-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 课程收藏
     *
     * @param lifecycleOwner 对象
     * @param params         参数
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void courseCollection(LifecycleOwner lifecycleOwner,
                                        String params,
                                        final OnHttpListener<Object> httpListener,
                                        final IResponseCallBack callBack,
                                        final String actionName) {
        // Posts the JSON params to Collection on the resources base. courseCollectionCancel below
        // uses the same body against ClearCollection.
        String url = RequestApiManager.BASE_URL_RESOURCES + "api/CourseOperation/Collection";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("课程收藏-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 课程取消收藏
     *
     * @param lifecycleOwner 对象
     * @param params         参数
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void courseCollectionCancel(LifecycleOwner lifecycleOwner,
                                              String params,
                                              final OnHttpListener<Object> httpListener,
                                              final IResponseCallBack callBack,
                                              final String actionName) {
        // The two literals concatenate to "api/CourseOperation/ClearCollection" after the
        // resources base. The log label matches the add call, so the log alone does not show which
        // of the two ran.
        String url = RequestApiManager.BASE_URL_RESOURCES + "api/CourseOperation" +
                "/ClearCollection";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("课程收藏-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getAgencyDetailsInfo(LifecycleOwner lifecycleOwner, String customerNo,
                                            final OnHttpListener<Object> httpListener,
                                            final IResponseCallBack callBack, final String actionName) {
        // customerNo is appended raw to GetCustomerCompleteInfo on the merchant base. The reply
        // data is decoded as AgencyDetailsInfoBean and forwarded through responseSuccess.
        String url = BASE_URL_MERCHANT + "api/Merchant/GetCustomerCompleteInfo?customerNo="
                + customerNo;
        EasyHttp.get(lifecycleOwner)
                .api(new RequestUrl(url)
                )
                .request(new HttpCallback<HttpData<AgencyDetailsInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<AgencyDetailsInfoBean> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 查询机构下的专家
     *
     * @param lifecycleOwner 对象
     * @param params         参数
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getAgencyTeacherInfo(LifecycleOwner lifecycleOwner,
                                            String params,
                                            final OnHttpListener<Object> httpListener,
                                            final IResponseCallBack callBack,
                                            final String actionName) {
        // Posts params as JSON to GetCustomerExpert on the metadata base. The reply is paged, so
        // it goes to callBack.onSuccess directly and the handler must cast to HttpListPagingData.
        String url = BASE_URL_META_DATA + "api/Expert/GetCustomerExpert";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpListPagingData<AgencyTeacherInfoBean>>(
                        httpListener) {
                             @Override
                             public void onSucceed(HttpListPagingData<AgencyTeacherInfoBean> result) {
                                 super.onSucceed(result);
                                 callBack.onSuccess(actionName, result);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 根据老师id查老师详情info
     *
     * @param lifecycleOwner 对象
     * @param expertId       老师id
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getTeacherInfo(LifecycleOwner lifecycleOwner, String expertId,
                                      final OnHttpListener<Object> httpListener,
                                      final IResponseCallBack callBack, final String actionName) {
        // expertId is appended raw, so "12" becomes "...api/Expert/GetExpertById?expertId=12". The
        // reply data is a single AgencyTeacherInfoBean, the same type as the paged entries above.
        String url = BASE_URL_META_DATA + "api/Expert/GetExpertById?expertId="
                + expertId;
        EasyHttp.get(lifecycleOwner)
                .api(new RequestUrl(url)
                )
                .request(new HttpCallback<HttpData<AgencyTeacherInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<AgencyTeacherInfoBean> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取机构下级分类列表
     *
     * @param lifecycleOwner 对象
     * @param parentId       机构id
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getCourseCategory(LifecycleOwner lifecycleOwner, String parentId,
                                         final OnHttpListener<Object> httpListener,
                                         final IResponseCallBack callBack, final String actionName) {
        String url = BASE_URL_META_DATA + "api/CourseCategory/GetCourseCategory?parentId="
                + parentId;
        // The path with parentId goes to the two-argument RequestUrl together with the metadata
        // base; parentId "0" gives the path "api/CourseCategory/GetCourseCategory?parentId=0". The
        // reply is a list of CourseCategoryAllInfoBean.
        String url2 = "api/CourseCategory/GetCourseCategory?parentId="
                + parentId;
        EasyHttp.get(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_META_DATA,
                        url2))
                .request(new HttpCallback<HttpData<List<CourseCategoryAllInfoBean>>>(
                        httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<CourseCategoryAllInfoBean>> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getMyCourseInfo(LifecycleOwner lifecycleOwner,
                                       String params,
                                       final OnHttpListener<Object> httpListener,
                                       final IResponseCallBack callBack, final String actionName) {
        // Sends a POST with no body to GetUserOrders on the transaction base. The three
        // Performance calls here differ only in path and reply shape: list, list, then a single
        // MyCourseInfoBean.
        String url = BASE_URL_TRANSACTION + "api/Performance/GetUserOrders";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .request(new HttpCallback<HttpData<List<MyCourseInfoBean>>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<MyCourseInfoBean>> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("我的课程-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getMyCourseLearnInfo(LifecycleOwner lifecycleOwner,
                                            String params,
                                            final OnHttpListener<Object> httpListener,
                                            final IResponseCallBack callBack, final String actionName) {
        // Same flow as getMyCourseInfo against GetUserLearningOrders, also sent with no body and
        // decoded as a MyCourseInfoBean list.
        String url = BASE_URL_TRANSACTION + "api/Performance/GetUserLearningOrders";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .request(new HttpCallback<HttpData<List<MyCourseInfoBean>>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<MyCourseInfoBean>> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("我的课程-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getMyCourseLastLearnInfo(LifecycleOwner lifecycleOwner,
                                                String params,
                                                final OnHttpListener<Object> httpListener,
                                                final IResponseCallBack callBack, final String actionName) {
        // Posts with no body to GetCurrentUserOrders. data is decoded as one MyCourseInfoBean
        // instead of a list, so the handler receives a single record inside the HttpData.
        String url = BASE_URL_TRANSACTION + "api/Performance/GetCurrentUserOrders";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .request(new HttpCallback<HttpData<MyCourseInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<MyCourseInfoBean> result) {
                                 super.onSucceed(result);
                                 LogUtils.loge("最后一次学习数据-result:" + result.toString());
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 学习进度记录
     *
     * @param lifecycleOwner 对象
     * @param iRequestApi    接口地址
     * @param params         参数
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void addLearnRecord(LifecycleOwner lifecycleOwner, IRequestApi iRequestApi,
                                      String params,
                                      final OnHttpListener<Object> httpListener,
                                      final IResponseCallBack callBack, final String actionName) {
        // The caller supplies the endpoint as an IRequestApi, and params is posted as JSON.
        // Success and failure are each logged before being forwarded, after httpListener has been
        // told through super.
        EasyHttp.post(lifecycleOwner)
                .api(iRequestApi)
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 LogUtils.showMessage("上传进度成功");
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 LogUtils.showMessage("上传进度失败");
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void addLearnNotes(LifecycleOwner lifecycleOwner,
                                     String params,
                                     final OnHttpListener<Object> httpListener,
                                     final IResponseCallBack callBack, final String actionName) {
        // Posts a new note as JSON to AddLearningNotes. The two literals join into
        // "api/CourseOperation/AddLearningNotes" after the resources base.
        String url = RequestApiManager.BASE_URL_RESOURCES + "api/CourseOperation" +
                "/AddLearningNotes";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取笔记
     *
     * @param lifecycleOwner 对象
     * @param params         课时id
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getLearnNotes(LifecycleOwner lifecycleOwner,
                                     int params,
                                     final OnHttpListener<Object> httpListener,
                                     final IResponseCallBack callBack, final String actionName) {
        // The class id is an int placed in the query, so 42 becomes
        // "...api/Course/GetClassesNote?classId=42". The reply is a list of LearnNotesInfoBean.
        String url = BASE_URL_RESOURCES + "api/Course/GetClassesNote?classId=" + params;
        EasyHttp.get(lifecycleOwner)
                .api(new RequestUrl(url))
                .request(new HttpCallback<HttpData<List<LearnNotesInfoBean>>>(
                        httpListener) {
                             @Override
                             public void onSucceed(HttpData<List<LearnNotesInfoBean>> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void updateLearnNotes(LifecycleOwner lifecycleOwner,
                                        String params,
                                        final OnHttpListener<Object> httpListener,
                                        final IResponseCallBack callBack, final String actionName) {
        // Posts the edited note as JSON to UpdateLearningNotes, following the same callback order
        // as addLearnNotes.
        String url = RequestApiManager.BASE_URL_RESOURCES + "api/CourseOperation" +
                "/UpdateLearningNotes";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void deleteLearnNotes(LifecycleOwner lifecycleOwner,
                                        String params,
                                        final OnHttpListener<Object> httpListener,
                                        final IResponseCallBack callBack, final String actionName) {
        // The note code goes into the query string of a POST that carries no body; "N9" becomes
        // "...DeleteLearningNotes?code=N9". The value is appended without encoding.
        String url = BASE_URL_RESOURCES + "api/CourseOperation/DeleteLearningNotes?code="
                + params;
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取关注集合
     *
     * @param lifecycleOwner 对象
     * @param params         数据
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getFollowList(LifecycleOwner lifecycleOwner,
                                     String params,
                                     final OnHttpListener<Object> httpListener,
                                     final IResponseCallBack callBack, final String actionName) {
        // actionName is used twice: it is appended to BASE_URL_MERCHANT as the endpoint path, and
        // it is passed back as the callback tag. Callers must therefore pass a relative path under
        // the merchant base, and that same string is what callBack sees.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_MERCHANT + actionName))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<FollowInfoBean2.DataBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<FollowInfoBean2.DataBean> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取收藏集合
     *
     * @param lifecycleOwner 对象
     * @param params         数据
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     * @see #getFollowList(LifecycleOwner, String, OnHttpListener,
     * IResponseCallBack, String)
     */
    public static void getCollectionList(LifecycleOwner lifecycleOwner,
                                         String params,
                                         final OnHttpListener<Object> httpListener,
                                         final IResponseCallBack callBack, final String actionName) {
        // Posts params as JSON to GetCollection on the resources base. data is decoded as one
        // MyCollectionInfoBean2.DataBean and forwarded through responseSuccess.
        String url = BASE_URL_RESOURCES + "api/Course/GetCollection";
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(url))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<MyCollectionInfoBean2.DataBean>>(
                        httpListener) {
                             @Override
                             public void onSucceed(HttpData<MyCollectionInfoBean2.DataBean> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * @param lifecycleOwner 对象
     * @param params         数据
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getOrderList(LifecycleOwner lifecycleOwner,
                                    String params,
                                    final OnHttpListener<Object> httpListener,
                                    final IResponseCallBack callBack, final String actionName) {
        // Posts the JSON query to GetOrders on the transaction base. The reply is paged, so it
        // bypasses responseSuccess, and the handler must cast to HttpListPagingData of
        // OrderInfoBean.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/GetOrders"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpListPagingData<OrderInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpListPagingData<OrderInfoBean> result) {
                                 super.onSucceed(result);
                                 callBack.onSuccess(actionName, result);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 获取token
     *
     * @param lifecycleOwner 对象
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void getOrderToken(LifecycleOwner lifecycleOwner,
                                     final OnHttpListener<Object> httpListener,
                                     final IResponseCallBack callBack, final String actionName) {
        // Posts with no body to GetToken and reads data as a String, which reaches callBack inside
        // the HttpData.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/GetToken"))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    /**
     * 添加发票
     *
     * @param lifecycleOwner 对象
     * @param params         参数
     * @param httpListener   网络监听
     * @param callBack       回调
     * @param actionName     标识
     */
    public static void addInvoice(LifecycleOwner lifecycleOwner,
                                  String params,
                                  final OnHttpListener<Object> httpListener,
                                  final IResponseCallBack callBack, final String actionName) {
        // Posts invoice details as JSON to AddInvoice and reports a String result. The JSON shape
        // is the caller's responsibility.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/AddInvoice"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getInvoiceDetail(LifecycleOwner lifecycleOwner,
                                        String orderCode,
                                        final OnHttpListener<Object> httpListener,
                                        final IResponseCallBack callBack, final String actionName) {
        // orderCode is concatenated into the path argument of the two-argument RequestUrl, so "A1"
        // gives "api/Order/GetInvoice?orderCode=A1". The reply is one InvoiceDetailInfoBean.
        EasyHttp.get(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION, "api/Order/GetInvoice?orderCode="+
                        orderCode))
                .request(new HttpCallback<HttpData<InvoiceDetailInfoBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<InvoiceDetailInfoBean> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void sendRefund(LifecycleOwner lifecycleOwner,
                                  String params,
                                  final OnHttpListener<Object> httpListener,
                                  final IResponseCallBack callBack, final String actionName) {
        // Posts the caller's JSON unchanged to Refund. cancelRefund below does the same against
        // CancelRefund, and both read a String reply.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/Refund"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void cancelRefund(LifecycleOwner lifecycleOwner,
                                    String params,
                                    final OnHttpListener<Object> httpListener,
                                    final IResponseCallBack callBack, final String actionName) {
        // Counterpart of sendRefund, with identical callback handling: super first, then the
        // shared helper.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/CancelRefund"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getCourseBuy(LifecycleOwner lifecycleOwner,
                                    String params,
                                    final OnHttpListener<Object> httpListener,
                                    final IResponseCallBack callBack, final String actionName) {
        // courseCode is placed in the query string of a POST with no body. The reply is decoded
        // into the HttpData4 envelope, so it goes to callBack.onSuccess directly and not through
        // responseSuccess.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/IsCourseBuy?courseCode="+ params))
                .request(new HttpCallback<HttpData4<DataValuesBean.DataBean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData4<DataValuesBean.DataBean> result) {
                                 super.onSucceed(result);
                                 callBack.onSuccess(actionName, result);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getLearnCourseBuy(LifecycleOwner lifecycleOwner,
                                         String params,
                                         final OnHttpListener<Object> httpListener,
                                         final IResponseCallBack callBack, final String actionName) {
        // Same query form as getCourseBuy against IsLearningCourseBuy. data here is a Boolean
        // inside a regular HttpData, so it does go through responseSuccess.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/IsLearningCourseBuy?courseCode="+ params))
                .request(new HttpCallback<HttpData<Boolean>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<Boolean> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getTimestamp(LifecycleOwner lifecycleOwner,
                                    final OnHttpListener<Object> httpListener,
                                    final IResponseCallBack callBack, final String actionName) {
        // Posts with no body to GetTimestamp and reads the reply data as a String.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/GetTimestamp"))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getOrderSign(LifecycleOwner lifecycleOwner,
                                    String params,
                                    final OnHttpListener<Object> httpListener,
                                    final IResponseCallBack callBack, final String actionName) {
        // Posts params as JSON to the GetOrdeSign path, spelled as the server route is written
        // here, and reads a String reply.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/GetOrdeSign"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void addOrder(LifecycleOwner lifecycleOwner,
                                String params,
                                final OnHttpListener<Object> httpListener,
                                final IResponseCallBack callBack, final String actionName) {
        // Posts the order JSON to AddOrder and reads a String reply. Failures still reach callBack
        // through responseFail after httpListener is told.
        EasyHttp.post(lifecycleOwner)
                .api(new RequestUrl(BASE_URL_TRANSACTION,
                        "api/Order/AddOrder"))
                .body(new JsonBody(params))
                .request(new HttpCallback<HttpData<String>>(httpListener) {
                             @Override
                             public void onSucceed(HttpData<String> result) {
                                 super.onSucceed(result);
                                 responseSuccess(result, callBack, actionName);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 super.onFail(e);
                                 responseFail(e, callBack, actionName);
                             }
                         }
                );
    }

    public static void getIp(LifecycleOwner lifecycleOwner) {
    }

}
