package com.meltezo.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meltezo.android.jni.NativeJni;
import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.net.encrypt.AESCoder;
import com.meltezo.model.net.manager.ApiManager;
import com.meltezo.model.net.manager.converter.MeltezoGsonConverterFactory;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.model.net.params.BaseParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

/** The signed base key, a server error reaching the subscriber through ExceptionEngine, and an unfit reply. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Test
    public void baseKeyIsVersionUserAndTicketEncryptedWithTheSharedKey() throws Exception {
        UserSessionManager.getInstance().createVisitorUser();
        assertTrue(TestWait.until(() -> UserSessionManager.getInstance().getCurrentUserId() > 0));

        byte[] sealed = Base64.decode(BaseParams.getBaskKey(), Base64.URL_SAFE | Base64.NO_WRAP);
        String plain = new String(AESCoder.decoder(sealed, NativeJni.getCommonKey()));
        assertEquals(ApplicationConfig.getVersionName() + "^" + UserSessionManager.getInstance().getCurrentUserId()
                + "^" + UserPref.getInstance().getTicket(), plain);
    }

    @Test
    public void serverErrorCodeReachesTheSubscriberAsItsMessage() throws Exception {
        AtomicReference<String> failure = new AtomicReference<>();
        UserRepository.getInstance().register("13800000000", "000000", "", "")
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean result) {
                        failure.set("success?");
                    }

                    @Override
                    public void onWebReturnFailure(String message) {
                        failure.set(message);
                    }
                });
        assertTrue(TestWait.until(() -> failure.get() != null));
        assertEquals("验证码错误", failure.get());
    }

    /** A reply whose result does not fit its type is an error for the caller, not a null result. */
    @Test
    public void aReplyThatDoesNotFitItsTypeIsAnError() throws Exception {
        Converter<ResponseBody, ?> converter = MeltezoGsonConverterFactory.create(ApiManager.getInstance().getGson())
                .responseBodyConverter(new TypeToken<WebReturn<UserInfoBean>>() { }.getType(), new Annotation[0], null);
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"code\":0,\"message\":\"\",\"result\":\"none\"}");
        assertThrows(JsonSyntaxException.class, () -> converter.convert(body));
    }
}
