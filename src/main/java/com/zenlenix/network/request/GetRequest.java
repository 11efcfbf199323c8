/*
 * Builds a GET request from Request2's url and params. Each param is appended to the URL as a
 * query parameter, and the request carries getTag() so it can be cancelled by tag.
 */
package com.zenlenix.network.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET: the params go into the url's query. */
public class GetRequest<T> extends Request2<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        // HttpUrl.get rejects a malformed url with IllegalArgumentException. addQueryParameter
        // percent-encodes each name and value and keeps any query already in the url.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).tag(getTag()).build();
    }
}
