/*
 * Plugs the app's response parsing, error mapping and JSON caching into the HTTP library.
 * requestSuccess turns a finished response into the type the caller asked for. It raises
 * TokenException for 401 and 403, ResponseException for other failing statuses, and
 * ResultException when an HttpData reply reports failure. requestFail and downloadFail turn thrown
 * exceptions into the library's exception types and log the user out on token errors. readCache
 * and writeCache keep Gson JSON in the store from HttpCacheManager under a key built per request.
 */
package com.beldetec.zhishitong.http.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.FileMD5Exception;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.NullBodyException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.request.HttpRequest;
import com.hjq.toast.ToastUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.http.exception.FrequentOperationException;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.exception.TokenException;
import com.beldetec.zhishitong.manager.ActivityManager;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * describe：框架处理数据
 */
public final class RequestHandler implements IRequestHandler {

    /**
     * Used for string resources and for the connectivity service.
     */
    private final Application mApplication;
    private final int testI =  0;   //测试

    public RequestHandler(Application application) {
        mApplication = application;
    }

    /**
     * 请求结束并返回正确
     *
     * @param requestType   请求类型
     * @param response      请求返回对象
     * @param type          返回类型
     * @return              对象
     * @throws Exception    响应错误或解析失败
     */
    @Override
    public Object requestSuccess(HttpRequest<?> requestType, Response response, Type type) throws Exception {
        response.peekBody(1024 * 1024).string();

        // Each branch below returns for one requested type, so the order decides what a type
        // receives. For example, Response comes back even for error statuses because it is checked
        // before the status.
        if (Response.class.equals(type)) {
            return response;
        }
        // 如果不是成功的，就抛出异常，走失败的逻辑
        if (!response.isSuccessful()) {
            // 如果是 Token 失效导致的认证失败
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // 抛出自定义的异常
                throw new TokenException(mApplication.getString(R.string.http_token_error), HttpURLConnection.HTTP_UNAUTHORIZED);
            }
            // 账号在其他地方登录
            else if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                // 抛出自定义的异常
                throw new TokenException("您的账号已在其他地方登录",HttpURLConnection.HTTP_FORBIDDEN);
            }
            else if (response.code() == 429 )   //频繁操作
            {
                // 不抛出异常，继续往下解析
            }
            else {
                // Any other non-2xx code, such as 500, becomes a ResponseException whose message
                // joins the resource text, the code and the reason phrase, e.g. text + "500" +
                // "Internal Server Error".
                String errorInfo = mApplication.getString(R.string.http_response_error);
                throw new ResponseException(
                        String.format("%s%s%s", errorInfo, response.code(), response.message()),
                        response);
            }
        }

        // 如果是 Headers 类型就直接返回响应头
        if (Headers.class.equals(type)) {
            // Headers are returned even for 429 because the status checks above let that code
            // through.
            return response.headers();
        }

        // 获取响应体
        ResponseBody body = response.body();
        // All later branches read from this body, so a null body fails before any of them is
        // tried.
        if (body == null) {
            throw new NullBodyException(mApplication.getString(R.string.http_response_null_body));
        }
        // 如果是 ResponseBody 类型
        if (ResponseBody.class.equals(type)) {
            return body;
        }

        // 如果是字节数组就直接返回
        if (type instanceof GenericArrayType) {
            // Matches only when type is a GenericArrayType. The component must be the primitive
            // byte for the whole body to be returned as bytes.
            Type typeArguments = ((GenericArrayType) type).getGenericComponentType();
            if (byte.class.equals(typeArguments)) {
                return body.bytes();
            }
        }

        // 如果是输入流就直接返回
        if (InputStream.class.equals(type)) {
            // The stream and the body behind it are handed to the caller unread, so closing them
            // is left to the caller.
            return body.byteStream();
        }

        // 如果是位图就直接返回
        if (Bitmap.class.equals(type)) {
            // Decodes the whole stream; BitmapFactory returns null when the bytes are not an
            // image.
            return BitmapFactory.decodeStream(body.byteStream());
        }

        // body.string() consumes the body, so after this point only result holds the reply text.
        String result;
        try {
            // 返回结果转字符串
            result = body.string();
        } catch (IOException e) {
            // 如果是读取异常，一般情况下是服务器返回的数据有问题
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }
        // 日志打印 JSON
        EasyLog.printJson(requestType, result);

        // 如果是 String 类型就直接返回原始数据
        if (String.class.equals(type)) {
            return result;
        }

        // Json 解析容错处理
        try {
            // 获取单例 Gson 对象
            Gson gson = GsonFactory.getSingletonGson();

//-----------------------------------------------------------------------------------------------------------

            //解析
            Object data = gson.fromJson(result, type);

            // Only HttpData replies get the success check; any other parsed type returns as Gson
            // built it, with no check of its fields.
            if (data instanceof HttpData) {
                HttpData httpData = (HttpData) data;
                if (((HttpData) data).isRequestSucceed()){
                    return data;
                } else {
                    // 失败时把 Data 数组中的第一条信息拼接到错误信息里
                    JsonArray jsonArray;
                    // Parses the reply a second time as a tree so the raw Data value can be
                    // inspected whatever T is. When Data is not an array, errorMsg stays as it
                    // was.
                    JsonElement jsonElement = JsonParser.parseString(result).getAsJsonObject().get("Data");
                    if (jsonElement instanceof JsonArray) {
                        jsonArray = jsonElement.getAsJsonArray();

                        String errorString = httpData.getErrorMsg();
                        if (errorString == null) errorString = "";
                        String tempS = "";
                        if (jsonArray.size() > 0) {
                            // Only the first element is appended. For example, errorMsg "" and
                            // Data ["phone taken"] give errorMsg "phone taken", while an errorMsg
                            // already equal to that element is left unchanged so the text is not
                            // doubled.
                            tempS = jsonArray.get(0).getAsString();
                        }

                        if (tempS != null && !tempS.equals(errorString)) {
                            errorString += tempS;
                            httpData.setErrorMsg(errorString);
                        }
                    }
                    LogUtils.loge("封装的错误信息：" + httpData.getErrorMsg());
                    // ResultException is not a JsonSyntaxException, so it leaves this method past
                    // the catch below, carrying the parsed HttpData.
                    throw new ResultException(((HttpData) data).getErrorMsg(),(HttpData) data);
                }
            } else {
                return data;
            }
//--------------------------------------------------------------------------------------------------------------------


        } catch (JsonSyntaxException ignored) {
            // 返回数据一些数据类型不正确或者返回的数据里面少些字段
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), ignored);
        }

    }

    /**
     * 请求失败并返回错误
     *
     * @param requestType   请求类型
     * @param throwable     请求错误
     * @return              错误
     */
    @Override
    public Exception requestFail(HttpRequest<?> requestType, Exception throwable) {
        // Exceptions already of the library's HttpException type are returned as they are, after
        // side effects for three subtypes; the other branches wrap low-level errors in library
        // types.
        if (throwable instanceof HttpException) {
            if (throwable instanceof TokenException){                    //登录失效
                TokenException tokenException = (TokenException)throwable;

                // The token branch resets the session. The activity stack is cleared with
                // HomeActivity passed to ActivityManager, and HomeActivity is started from the
                // application context because this handler holds no activity. Saved settings are
                // then wiped and the message is shown.
                ActivityManager.getInstance().finishAllActivities(HomeActivity.class);
                HomeActivity.start(ActivityManager.getInstance().getApplication().getApplicationContext());
                AppSpConfig.clearAll();         //清除本地保存的数据
                ToastUtils.show(tokenException.getMessage());

            } else if (throwable instanceof ResultException) {
                HttpData httpData = ((ResultException) throwable).getHttpData();
                // ResultException is only logged; no message is shown here, so displaying its text
                // is left to whoever receives the returned exception.
                LogUtils.loge("结果 异常了：" + throwable.getMessage() + "\nhttpData:" + httpData);
            } else if (throwable instanceof FrequentOperationException){//限流-频繁操作导致
                final String message = ((FrequentOperationException)throwable).getMessage();
                LogUtils.loge("限流-频繁操作导致 异常了：" + throwable.getMessage() + "\tmessage:" + message);
                ToastUtils.show(message);
            }

            return throwable;
        } else if (throwable instanceof SocketTimeoutException) {
            // SocketTimeoutException and UnknownHostException are both IOExceptions, so their
            // branches must stay above the plain IOException branch or they would be reported as
            // cancellations.
            LogUtils.loge("请求连接超时："+ requestType.getTag() + "\n" + requestType.getRequestHost().getHost() + requestType.getRequestApi().getApi());
            // 请求超时，请检查网络配置
            return new TimeoutException(mApplication.getString(R.string.http_server_out_time), throwable);
        } else if (throwable instanceof UnknownHostException) {
            // 判断网络是否连接
            ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            // UnknownHostException is split by connectivity: no active network, or one that is not
            // connected, gives NetworkException. Otherwise the lookup failed with a network up,
            // and ServerException is returned.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return new NetworkException(mApplication.getString(R.string.http_network_error), throwable);
            }
            // 网络已连接，服务器出现问题
            return new ServerException(mApplication.getString(R.string.http_server_error), throwable);
        } else if (throwable instanceof IOException) {
            // Any remaining IOException, such as a dropped connection, is reported as a
            // cancellation.
            LogUtils.loge("请求中断："+ requestType.getTag() + "\n" + requestType.getRequestHost().getHost() + requestType.getRequestApi().getApi());
            // 请求被中断
            return new CancelException(mApplication.getString(R.string.http_request_cancel), throwable);
        } else {
            // 未知错误
            return new HttpException(throwable.getMessage(), throwable);
        }
    }

    /**
     * 文件下载失败并返回错误
     *
     * @param requestType   请求类型
     * @param throwable     文件下载错误
     * @return              错误
     */
    @Override
    public Exception downloadFail(HttpRequest<?> requestType, Exception throwable) {
        // Sets localized messages on three download failure types and returns the same instances.
        // Everything else goes through requestFail, so token handling and timeout mapping also
        // apply to downloads.
        if (throwable instanceof ResponseException) {
            ResponseException exception = (ResponseException) throwable;
            Response response = exception.getResponse();
            String errorInfo = mApplication.getString(R.string.http_response_error);
            // Uses the same message format requestSuccess uses for failing statuses, e.g. resource
            // text + "404" + "Not Found".
            exception.setMessage(String.format("%s%s%s", errorInfo, response.code(), response.message()));
            return exception;
        } else if (throwable instanceof NullBodyException) {
            NullBodyException exception = (NullBodyException) throwable;
            // 响应内容为空，服务器的响应数据为空
            exception.setMessage(mApplication.getString(R.string.http_response_null_body));
            return exception;
        } else if (throwable instanceof FileMD5Exception) {
            FileMD5Exception exception = (FileMD5Exception) throwable;
            exception.setMessage(mApplication.getString(R.string.http_response_md5_error));
            return exception;
        } else {
            return requestFail(requestType, throwable);
        }
    }

    /**
     * 读取缓存
     *
     * @param requestType   请求类型
     * @param type          跟 Response<T> 中的泛型一致
     * @param cacheTime     缓存时间
     * @return              T
     */
    @Override
    public Object readCache(HttpRequest<?> requestType, Type type, long cacheTime) {
        // 根据请求生成缓存 key
        String cacheKey = HttpCacheManager.generateCacheKey(requestType);
        // 获取缓存的 json 值
        String cacheValue = HttpCacheManager.getMmkv().getString(cacheKey, null);
        // Missing, empty and "{}" values all count as no cache and return null, matching the
        // values writeCache refuses to store.
        if (cacheValue == null || "".equals(cacheValue) || "{}".equals(cacheValue)) {
            return null;
        }
        EasyLog.printLog(requestType, "----- readCache cacheKey -----");
        EasyLog.printJson(requestType, cacheKey);
        EasyLog.printLog(requestType, "----- readCache cacheValue -----");
        EasyLog.printJson(requestType, cacheValue);

        // 将 json 字符串转换成 T 类型的对象并返回
        return GsonFactory.getSingletonGson().fromJson(cacheValue, type);
    }

    /**
     * 写入缓存
     *
     * @param request    请求类型
     * @param response          请求对象
     * @param result            返回结果
     * @return                  是否写入成功
     */
    @Override
    public boolean writeCache(HttpRequest<?> request, Response response, Object result) {
        // 根据请求生成缓存 key
        String cacheKey = HttpCacheManager.generateCacheKey(request);
        // 将对象转换成 json 字符串并进行缓存
        String cacheValue = GsonFactory.getSingletonGson().toJson(result);
        // A result that serializes to "" or "{}" is not stored and false is returned, so readCache
        // never finds such a value written by this method.
        if (cacheValue == null || "".equals(cacheValue) || "{}".equals(cacheValue)) {
            return false;
        }
        EasyLog.printLog(request, "----- writeCache cacheKey -----");
        EasyLog.printJson(request, cacheKey);
        EasyLog.printLog(request, "----- writeCache cacheValue -----");
        EasyLog.printJson(request, cacheValue);
        // The value from commit is returned, so a failed write reports false.
        return HttpCacheManager.getMmkv().putString(cacheKey, cacheValue).commit();
    }

    /**
     * 清空所有缓存
     */
    @Override
    public void clearCache() {
        // 清空所有的 Json 缓存
        HttpCacheManager.getMmkv().clearMemoryCache();
        // Both calls are needed: the first clears the in-memory copy, the second every stored key.
        HttpCacheManager.getMmkv().clearAll();
    }
}
