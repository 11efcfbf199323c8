/*
 * Base Callback2 that parses a JSON response body into T with fastjson, with one hook before
 * parsing and one after. The target type is the subclass's generic superclass argument; when none
 * is given, or it is Object, handlerType() looks for a BaseResponse<...> parameter among the
 * subclass's methods. Progress and download callbacks do nothing here.
 */
package com.zenlenix.network.convert;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.callback.Callback2;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> implements Callback2<T> {

    public JsonCallback() {

    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onDownloadSuccess(T response) {
    }

    /**
     * 可以在解析前对json文本进行处理, 优先级最高, 优先执行; 返回非空时跳过默认解析
     */
    public T beforeParseJson(String json) {
        return null;
    }

    /**
     * 在解析后对结果进行处理
     */
    public T afterParseJson(T response, String json) {
        return response;
    }

    @Override
    public T convertResponse(Response response) throws Exception {
        // string() reads the whole body into memory, and an OkHttp body can be read only once, so
        // rawData is the only copy and is passed to both hooks.
        String rawData = response.body().string();
        T t = beforeParseJson(rawData);
        if (t != null) {
            response.close();

            return afterParseJson(t, rawData);
        }

        Type type = getClass().getGenericSuperclass();
        // For class Foo extends JsonCallback<User> this yields User; a raw anonymous subclass has
        // no parameterized superclass and falls back to Object.
        type = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        t = JSONObject.parseObject(rawData, type == Object.class ? handlerType() : type);
        return afterParseJson(t, rawData);
    }

    /**
     * A raw callback (new BaseHttpCallback(){...}) or one typed Object names no response type: take
     * the BaseResponse<...> parameter of its own handler method, else plain BaseResponse.
     */
    private Type handlerType() {
        for (Method method : getClass().getDeclaredMethods()) {
            for (Type parameter : method.getGenericParameterTypes()) {
                if (parameter instanceof ParameterizedType && ((ParameterizedType) parameter).getRawType() == BaseResponse.class) return parameter;
            }
        }
        return BaseResponse.class;
    }
}
