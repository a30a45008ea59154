// Stand-in for OkGo 2.x's com.lzy.okgo.request.GetRequest: params go into the query string.
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("unexpected url: " + url);
        final HttpUrl.Builder urlBuilder = parsed.newBuilder();
        forEachParam(urlParams, new ParamVisitor() {
            @Override
            public void visit(String key, String value) {
                try {
                    // Fully percent-encoded, so JSON values ({, }) pass strict servers too.
                    urlBuilder.addEncodedQueryParameter(key, java.net.URLEncoder.encode(value, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return requestBuilder().url(urlBuilder.build()).get().build();
    }
}
