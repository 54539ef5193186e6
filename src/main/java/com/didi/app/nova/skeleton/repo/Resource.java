/*
 * An immutable load result, made only through success or error. A success has code 0 and no
 * message. An error has null data.
 */
package com.didi.app.nova.skeleton.repo;

/**
 * A value as loaded: its data on success, or an error code and message.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS, ERROR
    }

    public final Status status;
    public final T data;
    public final int code;
    public final String message;

    private Resource(Status status, T data, int code, String message) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    /**
     * data may itself be null, so test status rather than data to tell success from failure.
     */
    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, String message) {
        return new Resource<>(Status.ERROR, null, code, message);
    }
}
