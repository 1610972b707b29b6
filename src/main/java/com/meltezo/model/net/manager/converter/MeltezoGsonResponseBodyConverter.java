/*
 * Turns a Retrofit response body into T in two passes over one buffered string. The text is first
 * parsed as a ResultResponse envelope. An envelope that is present but not ok ends the call with a
 * ServerException carrying its code, message and the request URL, while text Gson cannot read as
 * that envelope is only logged. The same text is then re-encoded in the body's charset, handed to
 * the type adapter, and the body is closed.
 */
package com.meltezo.model.net.manager.converter;

import android.support.annotation.NonNull;

import com.meltezo.commonutil.CloseUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.net.exception.ServerException;
import com.meltezo.model.net.manager.result.ResultResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;

public class MeltezoGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson        gson;
    private final TypeAdapter<T> adapter;
    /**
     * Only used to tag the ServerException, so a server error can be traced back to its request.
     */
    private       String         requestUrl;

    MeltezoGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, String requestUrl) {
        this.gson = gson;
        this.adapter = adapter;
        this.requestUrl = requestUrl;
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        // The body stream can be read only once, so it is buffered here and the string serves both
        // the envelope check and the adapter read.
        String valueStr = value.string();
        try {
            ResultResponse resultResponse = gson.fromJson(valueStr, ResultResponse.class);
            // An empty body makes Gson return null, which skips the check and goes on to the
            // adapter.
            if (resultResponse != null && !resultResponse.isOk()) {
                value.close();
                throw new ServerException(resultResponse.getCode(), resultResponse.getMessage(), requestUrl);
            }
        } catch (JsonSyntaxException e) {
          CLog.e("应该是没有 code message, 这里做兼容直接解析json");
          CLog.e(valueStr);
        }

        Charset charset;
        MediaType contentType = value.contentType();
        if (contentType != null) {
            charset = contentType.charset(Util.UTF_8);
        } else {
            charset = Util.UTF_8;
        }
        InputStream inputStream = new ByteArrayInputStream(valueStr.getBytes(charset));
        Reader in = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(in);
        T rt = null;
        // A read failure is printed and thrown on, so the caller gets an error rather than a null
        // result. The body is closed in every case.
        try {
            rt = adapter.read(jsonReader);
        } catch (Exception e) {
          e.printStackTrace();
          throw e;
        } finally {
          CloseUtils.closeQuietly(value);
        }
        return rt;
    }

}
