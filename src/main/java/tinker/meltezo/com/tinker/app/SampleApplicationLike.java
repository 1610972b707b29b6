package tinker.meltezo.com.tinker.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meltezo.base.application.CApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import tinker.meltezo.com.tinker.service.ResultService;
import tinker.meltezo.com.tinker.util.SampleApplicationContext;

/**
 * The application that Tinker loads: keeps the application for the patch code and installs Tinker,
 * with ResultService taking the result of a patch.
 */
public class SampleApplicationLike extends CApplicationLike {

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        SampleApplicationContext.application = getApplication();
        SampleApplicationContext.context = getApplication();
        TinkerInstaller.install(this, new DefaultLoadReporter(getApplication()),
                new DefaultPatchReporter(getApplication()), new DefaultPatchListener(getApplication()),
                ResultService.class, new UpgradePatch());
    }
}
