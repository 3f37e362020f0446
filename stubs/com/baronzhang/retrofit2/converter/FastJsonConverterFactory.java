/* Stand-in for the fastjson Retrofit converter (com.baronzhang.retrofit2.converter): hands bodies to fastjson. */
package com.baronzhang.retrofit2.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class FastJsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Unlike the library's factory, this stub accepts no fastjson parser or serializer settings,
     * so every body is converted with fastjson's defaults.
     */
    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            try {
                return JSON.parseObject(body.string(), type);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
    }
}
