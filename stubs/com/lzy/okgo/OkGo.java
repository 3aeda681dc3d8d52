// Stand-in for the OkGo HTTP client (not served): a GET request sent through okhttp3.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    /** A GET request for the url. */
    public static <T> GetRequest<T> a(String url) {
        return new GetRequest<>(url);
    }
}
