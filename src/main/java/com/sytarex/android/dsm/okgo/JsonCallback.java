/*
 * OkGo callback that finds T from the subclass's declaration and parses the response body with
 * Gson into that type.
 */
package com.sytarex.android.dsm.okgo;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/***
 * description ：把返回的 JSON 按子类声明的类型解析
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Needs a direct subclass with a concrete type, such as new
        // JsonCallback<VersionResponse>(){}. A raw subclass makes this cast fail.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(response.body().charStream(), type);
    }
}
