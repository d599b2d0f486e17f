/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the base of GetRequest and PostRequest.
 * A request is sent over EasyConfig's OkHttpClient to host + api path, where the host is the api's own
 * (if it implements IRequestHost, e.g. RequestUrl) or else EasyConfig's server. The api object's fields
 * (all classes up to Object; not static, transient, synthetic, @HttpIgnore or null) are its parameters.
 * request(listener): onStart(call) on the main thread, the call runs on OkHttp's dispatcher,
 * IRequestHandler.requestSuccess(request, response, T) runs there (T = the listener's OnHttpListener<T>
 * type argument), then onSucceed(result) or, through IRequestHandler.requestFail, onFail(e), then onEnd(call),
 * both on the main thread. If the LifecycleOwner is destroyed the call is cancelled and no callback runs. */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestType;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HttpRequest<T extends HttpRequest<?>> {

    /** Turns parameter values into JSON (bodies, and non-scalar query or form values). */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    /** A path on the configured server's host. */
    public T api(String api) {
        return api(new PathApi(api));
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    /** The api itself when it names its host, else the configured server. */
    public IRequestHost getRequestHost() {
        if (mRequestApi instanceof IRequestHost) {
            return (IRequestHost) mRequestApi;
        }
        IRequestHost server = EasyConfig.getInstance().getServer();
        return server != null ? server : new RequestUrl("", "");
    }

    /** Names the request in logs: the class of its LifecycleOwner. */
    public String getTag() {
        return mLifecycleOwner != null ? mLifecycleOwner.getClass().getName() : "EasyHttp";
    }

    /** The body type for parameters sent in a body: the api's own, else the server's, else FORM. */
    BodyType getBodyType() {
        if (mRequestApi instanceof IRequestType && ((IRequestType) mRequestApi).getBodyType() != null) {
            return ((IRequestType) mRequestApi).getBodyType();
        }
        IRequestType server = EasyConfig.getInstance().getServer();
        if (server != null && server.getBodyType() != null) {
            return server.getBodyType();
        }
        return BodyType.FORM;
    }

    /** Builds the OkHttp request for the full URL; GET adds the parameters to the query, POST makes a body. */
    abstract Request createRequest(HttpUrl url) throws Exception;

    /** The api object's fields by name, subclass fields first. */
    Map<String, Object> getParams() throws IllegalAccessException {
        Map<String, Object> params = new LinkedHashMap<>();
        if (mRequestApi == null) {
            return params;
        }
        for (Class<?> cls = mRequestApi.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class) || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mRequestApi);
                if (value != null) {
                    params.put(field.getName(), value);
                }
            }
        }
        return params;
    }

    /** A value as one query or form parameter: scalars as text, anything else as JSON. */
    static String toText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    /** Collections and arrays give one parameter per element (nulls left out). */
    static Iterable<?> spread(Object value) {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value.getClass().isArray()) {
            Object[] items = new Object[Array.getLength(value)];
            for (int i = 0; i < items.length; i++) {
                items[i] = Array.get(value, i);
            }
            return Arrays.asList(items);
        }
        return Collections.singletonList(value);
    }

    private boolean isDestroyed() {
        return mLifecycleOwner != null
                && mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    /** Sends the request; see the comment at the top for the order of the callbacks. */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        final EasyConfig config = EasyConfig.getInstance();
        final OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        final Type type = responseType(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable start = () -> send(config, callback, type, main);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }

    private void send(EasyConfig config, OnHttpListener<Object> listener, Type type, Handler main) {
        if (isDestroyed()) {
            return;
        }
        IRequestHandler handler = config.getHandler();
        final Call call;
        try {
            if (mRequestApi == null) {
                throw new IllegalStateException("no api was given to the request");
            }
            String host = getRequestHost().getHost();
            String api = mRequestApi.getApi();
            HttpUrl url = HttpUrl.get((host != null ? host : "") + (api != null ? api : ""));
            Request request = createRequest(url);
            EasyLog.printLog(this, request.method() + " " + request.url());
            if (config.isLogEnabled() && request.body() != null) {
                okio.Buffer buffer = new okio.Buffer();
                request.body().writeTo(buffer);
                EasyLog.printJson(this, buffer.readUtf8());
            }
            call = config.getClient().newCall(request);
        } catch (Exception e) {
            // A request that cannot even be built never starts: only onFail is called.
            if (listener != null) {
                listener.onFail(handler.requestFail(this, e));
            }
            return;
        }

        final LifecycleEventObserver observer;
        if (mLifecycleOwner != null) {
            observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    call.cancel();
                }
            };
            mLifecycleOwner.getLifecycle().addObserver(observer);
        } else {
            observer = null;
        }

        if (listener != null) {
            listener.onStart(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                Object result = null;
                Exception failure = null;
                try {
                    result = handler.requestSuccess(HttpRequest.this, response, type);
                } catch (Exception e) {
                    failure = e;
                } catch (Error error) {
                    // An Error is a bug: it is rethrown on the main thread rather than lost here.
                    response.close();
                    main.post(() -> {
                        throw error;
                    });
                    return;
                }
                // Results that still read from the response keep it open; the reader closes it.
                if (failure != null || !(result == response || result instanceof ResponseBody
                        || result instanceof InputStream)) {
                    response.close();
                }
                final Object finalResult = result;
                final Exception finalFailure = failure;
                main.post(() -> finish(call, observer, listener, finalResult, finalFailure));
            }

            @Override
            public void onFailure(Call c, IOException e) {
                main.post(() -> finish(call, observer, listener, null, e));
            }
        });
    }

    private void finish(Call call, LifecycleEventObserver observer, OnHttpListener<Object> listener,
                        Object result, Exception failure) {
        if (observer != null) {
            mLifecycleOwner.getLifecycle().removeObserver(observer);
        }
        if (isDestroyed() || listener == null) {
            return;
        }
        if (failure == null) {
            listener.onSucceed(result);
        } else {
            listener.onFail(EasyConfig.getInstance().getHandler().requestFail(this, failure));
        }
        listener.onEnd(call);
    }

    /** T of OnHttpListener<T> as the listener's class declares it (through HttpCallback<T> and the like). */
    static Type responseType(Object listener) {
        Type type = listener == null ? null
                : findListenerType(listener.getClass(), Collections.emptyMap());
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            type = bounds.length > 0 ? bounds[0] : Object.class;
        }
        return type != null ? type : Object.class;
    }

    private static Type findListenerType(Type type, Map<TypeVariable<?>, Type> outer) {
        Class<?> raw;
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        if (type instanceof Class) {
            raw = (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            raw = (Class<?>) parameterized.getRawType();
            TypeVariable<?>[] variables = raw.getTypeParameters();
            Type[] arguments = parameterized.getActualTypeArguments();
            for (int i = 0; i < variables.length && i < arguments.length; i++) {
                bindings.put(variables[i], substitute(arguments[i], outer));
            }
        } else {
            return null;
        }
        if (raw == OnHttpListener.class) {
            return bindings.get(raw.getTypeParameters()[0]);
        }
        for (Type parent : raw.getGenericInterfaces()) {
            Type found = findListenerType(parent, bindings);
            if (found != null) {
                return found;
            }
        }
        Type parent = raw.getGenericSuperclass();
        return parent != null ? findListenerType(parent, bindings) : null;
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable) {
            Type bound = bindings.get(type);
            return bound != null ? bound : type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] arguments = parameterized.getActualTypeArguments();
            boolean changed = false;
            for (int i = 0; i < arguments.length; i++) {
                Type argument = substitute(arguments[i], bindings);
                changed |= argument != arguments[i];
                arguments[i] = argument;
            }
            return changed ? new Parameterized(parameterized.getOwnerType(), parameterized.getRawType(), arguments) : type;
        }
        return type;
    }

    /** The api of api(String): a bare path, without parameters. */
    private static final class PathApi implements IRequestApi {

        @HttpIgnore
        private final String mPath;

        PathApi(String path) {
            mPath = path;
        }

        @Override
        public String getApi() {
            return mPath;
        }

        @Override
        public String toString() {
            return mPath;
        }
    }

    /** A parameterized type rebuilt with its type variables replaced. */
    private static final class Parameterized implements ParameterizedType {

        private final Type mOwner;
        private final Type mRaw;
        private final Type[] mArguments;

        Parameterized(Type owner, Type raw, Type[] arguments) {
            mOwner = owner;
            mRaw = raw;
            mArguments = arguments;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return mArguments.clone();
        }

        @Override
        public Type getRawType() {
            return mRaw;
        }

        @Override
        public Type getOwnerType() {
            return mOwner;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType that = (ParameterizedType) other;
            return mRaw.equals(that.getRawType()) && Objects.equals(mOwner, that.getOwnerType())
                    && Arrays.equals(mArguments, that.getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(mArguments) ^ mRaw.hashCode() ^ Objects.hashCode(mOwner);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(mRaw.getTypeName()).append('<');
            for (int i = 0; i < mArguments.length; i++) {
                builder.append(i == 0 ? "" : ", ").append(mArguments[i].getTypeName());
            }
            return builder.append('>').toString();
        }
    }
}
