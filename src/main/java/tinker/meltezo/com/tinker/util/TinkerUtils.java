/*
 * Helpers that download a patch over HTTP into a directory, check its MD5 against the expected
 * value, hand it to Tinker to install and report the outcome through TinkerRequest. The last
 * applied patch id is kept in the "patch" shared preferences under "id". saveId writes it, and
 * getLastPatchId reads it with 0 as the default. The remaining methods are thin wrappers around
 * Tinker calls for cleaning patches, loading native libraries and killing processes.
 */
package tinker.meltezo.com.tinker.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tinker.meltezo.com.tinker.app.Patchinfo;
import tinker.meltezo.com.tinker.download.TinkerRequest;

public class TinkerUtils {


    private static void installPatch(Context application, String tinkerDirectoryPath) {
        // Passes the local patch file path to Tinker, which applies the patch in its own patch
        // service process.
        TinkerInstaller.onReceiveUpgradePatch(application, tinkerDirectoryPath);// tinkerDirectoryPath 下载到本地的补丁地址
    }


    public static void installLibary(Application context, String currentABI, String libName) {
        // The ABI is switched before loadLibrary so that the library is resolved under the chosen
        // ABI.
        TinkerLoadLibrary.installNavitveLibraryABI(context, currentABI);//设为当前 abi
        System.loadLibrary(libName);
    }


    /*********************tinker 热修复**************************/
    public static void clearPatch(Application context) {
        Tinker.with(context).cleanPatch();
    }

    public static void killProcess(Application context) {
        // Other processes are killed first, because killing this process would end the call before
        // it reached them.
        ShareTinkerInternals.killAllOtherProcess(context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void setBackground(boolean isBackGround) {
        Utils.setBackground(isBackGround);
    }
    /**************热修复 end**************/

    public static void downLoadFromUrl(final Context context, String apkName,String saveDir,Patchinfo patchinfo) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(patchinfo.downloadurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            inputStream = conn.getInputStream();
            // The whole response body is buffered in memory before anything is written to disk.
            byte[] bt = readInputStream(inputStream);

            File fileDir = new File(saveDir);
            if(!fileDir.exists()){
                // mkdir creates only the last directory level, so the parent of saveDir must
                // already exist.
                fileDir.mkdir();
            }
            // An existing file with the same name is overwritten.
            File file = new File(fileDir + File.separator + apkName);

            fos = new FileOutputStream(file);
            fos.write(bt);

            String src_md5 = patchinfo.md5;
            // Installation and the success report happen only when the file's MD5 equals
            // patchinfo.md5; a mismatch reports failure and leaves the file in place.
            if(isMD5legal(src_md5,file)){
                installPatch(context,file.getAbsolutePath());
                TinkerRequest.report(context,patchinfo.userid, patchinfo.id,true,1);
            }else{
                TinkerRequest.report(context,patchinfo.userid, patchinfo.id,false,1);
            }
        } catch (Exception e) {
            // Network or file errors are printed only; no failure report is sent for them.
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(inputStream);
            if (conn != null){
                conn.disconnect();
            }
        }
    }

    public static void closeQuietly(Closeable item){
        if(item != null){
            try {
                item.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static byte[] readInputStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // read returns -1 at end of stream, and only len bytes are copied because a read may fill
        // just part of the buffer.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes.
        closeQuietly(outStream);
        return outStream.toByteArray();
    }

    public static boolean isMD5legal(String src_md5,File validateFile){
        String downloadFileMD5 = SharePatchFileUtil.getMD5(validateFile);
        // A null digest, for example from an unreadable file, counts as illegal, and equals is
        // case-sensitive, so the expected value must use the same letter case.
        if(downloadFileMD5 != null && downloadFileMD5.equals(src_md5)){
            return true;
        }
        return false;
    }

    public static void saveId(long id, Context context) {
        SharedPreferences sp = context.getSharedPreferences("patch", Context.MODE_PRIVATE);
        sp.edit().putLong("id", id).apply();
    }

    public static long getLastPatchId(Context context) {
        // Returns 0 when no id has been saved yet.
        return context.getSharedPreferences("patch", Context.MODE_PRIVATE).getLong("id", 0L);
    }
}
