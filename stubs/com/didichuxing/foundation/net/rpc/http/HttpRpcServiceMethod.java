/*
 * Stand-in for the didichuxing foundation HTTP RPC SDK: reads one RPC interface method's
 * annotations (Post or GET, Path, Serialization, Deserialization, BodyParameter, the map, retry,
 * timeout and callback-thread annotations) and turns a call's arguments into an HttpRpcRequest,
 * and a response into the declared result.
 */
package com.didichuxing.foundation.net.rpc.http;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.io.IoUtils;
import com.didichuxing.foundation.io.Serializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.g;
import com.didichuxing.foundation.rpc.annotation.h;
import com.didichuxing.foundation.rpc.annotation.j;
import com.didichuxing.foundation.rpc.annotation.k;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRpcServiceMethod {

    private final Class<?> service;
    private final Method method;
    private final String url;
    private final boolean post;
    private final String contentType;
    private int callbackIndex = -1;
    private ThreadType callbackThread = ThreadType.MAIN;

    public HttpRpcServiceMethod(Class<?> service, Method method, String baseUrl) {
        this.service = service;
        this.method = method;
        Path servicePath = service.getAnnotation(Path.class);
        Path methodPath = method.getAnnotation(Path.class);
        this.url = join(join(baseUrl, servicePath == null ? "" : servicePath.value()),
                methodPath == null ? "" : methodPath.value());
        Post postAnnotation = method.getAnnotation(Post.class);
        this.post = postAnnotation != null;
        this.contentType = postAnnotation == null || postAnnotation.value().isEmpty() ? null : postAnnotation.value();
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (RpcService.Callback.class.isAssignableFrom(types[i])) {
                callbackIndex = i;
                for (Annotation annotation : method.getParameterAnnotations()[i]) {
                    if (annotation instanceof j) {
                        callbackThread = ((j) annotation).a();
                    }
                }
            }
        }
    }

    /**
     * Joins with exactly one slash between the parts; an empty part adds nothing.
     */
    static String join(String base, String path) {
        if (path == null || path.isEmpty()) {
            return base;
        }
        boolean baseSlash = base.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (baseSlash && pathSlash) {
            return base + path.substring(1);
        }
        return baseSlash || pathSlash ? base + path : base + "/" + path;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The callback argument of this call, or null for a method that takes none.
     */
    @SuppressWarnings("unchecked")
    public RpcService.Callback<Object> getCallback(Object[] args) {
        return callbackIndex < 0 ? null : (RpcService.Callback<Object>) args[callbackIndex];
    }

    /**
     * T of the callback parameter's Callback&lt;T&gt;, found through its declared type or, for a
     * subclass such as BaseRpcCallback&lt;T&gt;, through the argument's class.
     */
    public Type getCallbackResultType(Object[] args) {
        Type declared = method.getGenericParameterTypes()[callbackIndex];
        if (declared instanceof ParameterizedType) {
            return ((ParameterizedType) declared).getActualTypeArguments()[0];
        }
        Object callback = args[callbackIndex];
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                    return arg;
                }
            }
            for (Type itf : c.getGenericInterfaces()) {
                if (itf instanceof ParameterizedType) {
                    return ((ParameterizedType) itf).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }

    /**
     * Runs the delivery on the callback's thread: the main thread unless the callback parameter
     * asks for the worker.
     */
    public void deliver(Runnable delivery) {
        if (callbackThread == ThreadType.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(delivery);
        } else {
            delivery.run();
        }
    }

    public HttpRpcRequest newRequest(Object[] args) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; args != null && i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BodyParameter) {
                    params.put(((BodyParameter) annotation).value(), args[i]);
                } else if (annotation instanceof g) {
                    String name = ((g) annotation).a();
                    if (name.isEmpty() && args[i] instanceof Map) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                            params.put(String.valueOf(entry.getKey()), entry.getValue());
                        }
                    } else {
                        params.put(name, args[i]);
                    }
                }
            }
        }
        Serializer<Object> serializer = serializer();
        byte[] body = IoUtils.toByteArray(serializer.serialize(params));
        String bodyType = contentType != null && !contentType.startsWith("multipart/")
                ? contentType : serializer.getContentType();

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        if (post) {
            builder.post(url, new HttpEntity(bodyType, body));
        } else {
            String query = new String(body, StandardCharsets.UTF_8);
            builder.get(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
        }
        h retry = annotation(h.class);
        if (retry != null) {
            builder.setRetryCount(retry.a());
        }
        k timeout = annotation(k.class);
        if (timeout != null) {
            builder.setTimeouts(timeout.a(), timeout.b(), timeout.c());
        }
        return builder.build();
    }

    /**
     * A response with a non-2xx status fails with an IOException naming the status. The body is
     * read by the method's deserializer, or by Gson when the method names none.
     */
    public Object deserialize(HttpRpcResponse response, Type type) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.getStatus() + " " + response.getReason());
        }
        Deserialization deserialization = annotation(Deserialization.class);
        if (deserialization == null) {
            String text = new String(response.getEntity().getBytes(), StandardCharsets.UTF_8);
            return type == String.class ? text : new Gson().fromJson(text, type);
        }
        Deserializer<?> deserializer = (Deserializer<?>) newInstance(deserialization.value(), type);
        return deserializer.deserialize(response.getEntity().getContent());
    }

    @SuppressWarnings("unchecked")
    private Serializer<Object> serializer() {
        Serialization serialization = annotation(Serialization.class);
        if (serialization != null) {
            return (Serializer<Object>) newInstance(serialization.value(), Map.class);
        }
        return params -> {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            return new java.io.ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8));
        };
    }

    private <A extends Annotation> A annotation(Class<A> type) {
        A onMethod = method.getAnnotation(type);
        return onMethod != null ? onMethod : service.getAnnotation(type);
    }

    private static Object newInstance(Class<?> type, Type argument) {
        try {
            try {
                return type.getConstructor(Type.class).newInstance(argument);
            } catch (NoSuchMethodException e) {
                return type.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
    }
}
