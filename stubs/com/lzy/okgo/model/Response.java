// Stand-in for OkGo's response model: it holds the body.
package com.lzy.okgo.model;

public class Response<T> {
    private T body;

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
