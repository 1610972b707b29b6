package com.meltezo.model.net.manager.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 返回值用 MeltezoGsonResponseBodyConverter 解析，@Body 参数转为 json
 */
public class MeltezoGsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private MeltezoGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MeltezoGsonConverterFactory create(Gson gson) {
        return new MeltezoGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new MeltezoGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)), getRequestUrl(annotations));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                return RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(value));
            }
        };
    }

    /**
     * 接口注解上的请求路径，用于错误上报
     */
    private static String getRequestUrl(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof GET) {
                return ((GET) annotation).value();
            }
            if (annotation instanceof POST) {
                return ((POST) annotation).value();
            }
        }
        return "";
    }
}
