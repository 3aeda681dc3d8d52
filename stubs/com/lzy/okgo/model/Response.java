// Stand-in for OkGo's response model: field a holds the body.
package com.lzy.okgo.model;

public class Response<T> {
    public T a;
}
