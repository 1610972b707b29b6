/*
 * Handles the result Tinker delivers after a patch attempt. It first kills the separate patch
 * service process. On success it takes the numeric id from the raw patch file name, saves it and
 * reports success, then deletes the raw file and restarts the app process. The restart happens at
 * once if the app is in the background, otherwise when the screen turns off. On failure it only
 * reports failure. Restarting finishes all activities through a reflective AppManager call before
 * killing this process.
 */
package tinker.meltezo.com.tinker.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tinker.meltezo.com.tinker.download.TinkerRequest;
import tinker.meltezo.com.tinker.util.TinkerUtils;
import tinker.meltezo.com.tinker.util.Utils;

/**
 * optional, you can just use DefaultTinkerResultService
 */
public class ResultService extends DefaultTinkerResultService {
    private final static String TAG = "Tinker.ResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is only logged, and nothing is reported, deleted or restarted.
        if (result == null) {
            TinkerLog.e(TAG, "ResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "ResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        if (result.isSuccess) {
            //the patch id is the raw patch file name without extension
            try {
                String path = result.rawPatchFilePath;
                // The id is the text between the last slash and the last dot, so
                // ".../patch/12345.apk" gives 12345; a non-numeric name throws
                // NumberFormatException.
                long id = Long.parseLong(path.substring(path.lastIndexOf("/")+1,path.lastIndexOf(".")));
                TinkerUtils.saveId(id, getApplicationContext());
                TinkerRequest.report(getApplicationContext(),TinkerRequest.mUserId,TinkerRequest.tinkerId,true,3);
            } catch (Exception e) {
                // Any failure here skips both the saved id and the success report, but deletion
                // and restart below still run.
                e.printStackTrace();
            }

            File file = new File(result.rawPatchFilePath);
            // Deletion comes after the id has been read from this same path.
            deleteRawPatchFile(file);

            // In the background no user is disturbed, so the process is killed immediately.
            if (Utils.isBackground()) {
                TinkerLog.i(TAG, "it is in background, just restart process");
                restartProcess();
            } else {
                TinkerLog.i(TAG, "tinker wait screen to restart process");
                // In the foreground, restartProcess is deferred until the ScreenState callback
                // reports the screen going off.
                new Utils.ScreenState(getApplicationContext(), new Utils.ScreenState.IOnScreenOff() {
                    @Override
                    public void onScreenOff() {
                        restartProcess();
                    }
                });
            }
        } else {
            // On failure the raw patch file is not deleted here and no restart is triggered.
            TinkerRequest.report(getApplicationContext(),TinkerRequest.mUserId, TinkerRequest.tinkerId,false,3);
        }
    }

    private void restartProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Activities are finished before the kill; killProcess does not return, so nothing after
        // it runs.
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void finishAllActivity() {
        try {
            // AppManager is looked up by name at runtime; if the lookup or call fails, the error
            // is only printed and restartProcess still kills the process.
            Class<?> appManagerClazz = Class.forName("com.meltezo.commonutil.AppManager");
            Method instanceMethod = appManagerClazz.getMethod("getInstance");
            Object instanceObj = instanceMethod.invoke(null);
            Method finishAllActivityMethod = appManagerClazz.getMethod("finishAllActivity");
            finishAllActivityMethod.invoke(instanceObj);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
