/*
 * Talks to a patch server with HTTP GET requests run through ThreadPool.excute. request asks for a
 * patch for the current user, product, device and app version. When the reply names a patch, it
 * hands that patch to TinkerUtils for download into the app's files directory. report sends the
 * outcome of a patch back to the server. Both methods use the test host when Utils.isApkDebugable
 * returns true and the production host otherwise, and both pass it through pointAtSetting.
 */
package tinker.meltezo.com.tinker.download;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import tinker.meltezo.com.tinker.app.Patchinfo;
import tinker.meltezo.com.tinker.util.TinkerUtils;
import tinker.meltezo.com.tinker.util.Utils;

/**
 * 网络请求，下载
 */

public class TinkerRequest {


    /**
     * request writes these fields before handing work to the pool, so a later call overwrites the
     * values of an earlier one.
     */
    public static String mUserId;
    public static int mProductionId;
    /**
     * This class writes it only when a reply carries a result with an id, and it does so before
     * the download starts; until then it keeps the default 0.
     */
    public static long tinkerId;//新补丁的版本号
    //测试环境
    public static final String REQUEST_URL_TEST = "http://test-tinker.patchserver.example";
    //生产环境
    public static final String REQUEST_URL_PRODUCTION = "https://patchserver.example/tinker";


    /**
     * 请求补丁
     * @param mProductionId 产品ID
     * @param mUserId 用户ID
     */
    public static void request(final Context context, final int mProductionId, final String mUserId) {
        TinkerRequest.mProductionId = mProductionId;
        TinkerRequest.mUserId = mUserId;
        // All network work runs inside this Runnable, which captures the method arguments rather
        // than reading the static fields.
        ThreadPool.excute(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                HttpURLConnection connection = null;
                InputStream in = null;
                String REQUEST_URL;
                if(Utils.isApkDebugable(context)){
                    REQUEST_URL = REQUEST_URL_TEST;
                }else{
                    REQUEST_URL = REQUEST_URL_PRODUCTION;
                }
                // The chosen host may be replaced by the huoguo.server system property, as
                // pointAtSetting shows.
                REQUEST_URL = pointAtSetting(REQUEST_URL);

                try {
                    int sdkVersion = Build.VERSION.SDK_INT;
                    String brand = Build.BRAND;
                    Context application = null;
                    // A non-Application context is replaced by its application context, so
                    // getVerName and getFilesDir work on the application.
                    if (context instanceof Application) {
                        application = context;
                    }else {
                        application = context.getApplicationContext();
                    }
                    String appVersion = Utils.getVerName(application); // 当前基准版本号
                    String channel = Utils.getChannel(context, mProductionId);
                    // Text values are Uri.encode'd and numbers use %d. For example, userId "a b"
                    // with product 3 gives ".../tinker/tinker/pull?userId=a%20b&product=3&..." on
                    // the production host, because the base url already ends in /tinker.
                    String urlstring = String.format(REQUEST_URL +
                                                     "/tinker/pull?userId=%s&product=%d&id=%d&sdkVersion=%d&brand=%s&appVersion=%s&channel=%s"
                                                     , Uri.encode(mUserId), mProductionId, TinkerUtils.getLastPatchId
                                                             (context), sdkVersion, Uri.encode(brand), Uri.encode(appVersion),
                                                     Uri.encode(channel));

                    URL url = new URL(urlstring);
                    connection = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout of 30 s is set; reads use the connection's default
                    // read timeout.
                    connection.setConnectTimeout(30000);
                    in = connection.getInputStream(); //下发patchinfo
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    // An empty body still reaches the JSONObject constructor, which throws
                    // JSONException, so it ends in that catch clause.
                    if (response.toString() != null) {

                        JSONObject object = new JSONObject(response.toString());
                        // The reply must look like {"result":{"id":..,"url":..,"md5":..}}. A
                        // missing or null result does nothing, and a result that is not an object
                        // throws JSONException.
                        if (object != null && object.has("result") && !object.isNull("result")) {
                            object = object.getJSONObject("result");
                            if (object != null && object.has("id")) {

                                Patchinfo patchinfo = new Patchinfo();
                                patchinfo.downloadurl = object.optString("url");
                                // A missing url or md5 becomes "" through optString. The id is
                                // read as an int and widened to long, and a non-numeric id gives
                                // 0.
                                patchinfo.id = object.optInt("id");
                                patchinfo.md5 = object.optString("md5");
                                patchinfo.product = mProductionId;
                                patchinfo.userid = mUserId;
                                TinkerRequest.tinkerId = patchinfo.id;
                                Context application1 = null;
                                if (context instanceof Application) {
                                    application1 = context;
                                }else {
                                    application1 = context.getApplicationContext();
                                }
                                String path = application1.getFilesDir().getAbsolutePath();
                                path += "/meltezo_pa";
                                // For example, id 12 is saved as "12.ch" under the filesDir path
                                // plus "/meltezo_pa".
                                String patch_name = patchinfo.id + ".ch";
                                TinkerUtils.downLoadFromUrl(application1, patch_name, path, patchinfo);

                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    // Only these three exception types are caught, so any runtime exception
                    // escapes run() once the finally block has run.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    TinkerUtils.closeQuietly(reader);
                    TinkerUtils.closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        });
    }

    /**
     * 上报补丁结果
     */
    public static void report(final Context context, final String userId, final long patchId, final boolean
            isSuccess, final int type) {

        ThreadPool.excute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                BufferedReader reader = null;
                String REQUEST_URL;
                if(Utils.isApkDebugable(context)){
                    REQUEST_URL = REQUEST_URL_TEST;
                }else{
                    REQUEST_URL = REQUEST_URL_PRODUCTION;
                }
                REQUEST_URL = pointAtSetting(REQUEST_URL);

                // For example, report(ctx, "u1", 12, true, 2) requests
                // ".../tinker/report?userId=u1&id=12&status=1&index=2"; false sends status=0.
                String urlstring = String.format(REQUEST_URL + "/tinker/report?userId=%s&id=%d&status=%d&index=%d"
                        , Uri.encode(userId), patchId, isSuccess ? 1 : 0, type);
                try {
                    URL url = new URL(urlstring);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(30000);
                    in = connection.getInputStream();
                    // The response is read to the end but never used. Unlike request, this method
                    // catches every Exception.
                    reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    StringBuilder response = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    TinkerUtils.closeQuietly(reader);
                    TinkerUtils.closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }


    /**
     * With the system property huoguo.server set (runs and tests on this machine), the patch host is
     * that server: server + "/" + host + path.
     */
    private static String pointAtSetting(String url) {
        String server = System.getProperty("huoguo.server");
        if (server == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return server + "/" + uri.getHost() + uri.getPath();
    }
}
