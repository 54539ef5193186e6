package com.didi.soda.router;

/**
 * The outcome of one route request: its code and message, the path asked for, the resolved uri
 * and route path, and the page class it reached (null when nothing was matched).
 */
public class RouteResult {

    public static final int CODE_OK = 200;
    public static final int CODE_INTERCEPTED = 302;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_NO_HANDLER = 500;

    private final String requestPath;
    private String uri;
    private String path;
    private int code;
    private String message;
    private Class<?> target;

    RouteResult(String requestPath) {
        this.requestPath = requestPath;
    }

    void set(int code, String message) {
        this.code = code;
        this.message = message;
    }

    void setUri(String uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    void setTarget(Class<?> target) {
        this.target = target;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Class<?> getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return "RouteResult{code=" + code + ", message=" + message + ", target="
                + (target == null ? null : target.getSimpleName()) + "}";
    }
}
