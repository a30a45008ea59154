// Stand-in for OkGo 2.x's com.lzy.okgo.request.PostRequest: a form post, or a multipart post once a
// file is added.
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file) {
        fileParams.put(key, file);
        return this;
    }

    @Override
    protected Request generateRequest() {
        RequestBody body;
        if (fileParams.isEmpty()) {
            final FormBody.Builder form = new FormBody.Builder();
            forEachParam(urlParams, new ParamVisitor() {
                @Override
                public void visit(String key, String value) {
                    form.add(key, value);
                }
            });
            body = form.build();
        } else {
            final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            forEachParam(urlParams, new ParamVisitor() {
                @Override
                public void visit(String key, String value) {
                    multipart.addFormDataPart(key, value);
                }
            });
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                File file = entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            body = multipart.build();
        }
        return requestBuilder().url(url).post(body).build();
    }
}
