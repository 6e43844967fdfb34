/* Stand-in for OkGo's GET request (see com.lzy.okgo.OkGo): params go into the query string. */
package com.lzy.okgo.request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        StringBuilder sb = new StringBuilder(url);
        appendQuery(sb, params);
        return newBuilder(sb.toString()).get().build();
    }
}
