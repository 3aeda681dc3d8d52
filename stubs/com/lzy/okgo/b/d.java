// Stand-in for OkGo's string callback: receives the reply of a request on the main thread.
package com.lzy.okgo.b;

import com.lzy.okgo.model.Response;

public abstract class d {

    public abstract void a(Response<String> response);
}
