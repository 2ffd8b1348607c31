/* Replacement for OkGo's GetRequest (com.lzy.okgo.request), written for this project: only the members the app calls, handing on to OkHttp 3.14.9. */
package com.lzy.okgo.request;

import okhttp3.Request;

/** GET: the parameters go in the query string. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.url(urlWithParams().build()).get().build();
    }
}
