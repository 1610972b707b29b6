/*
 * Sends the browser-add task report and ignores its result.
 */
package com.meltezo.chbrowser.function.setting.presenter;

import com.meltezo.chbrowser.function.setting.contract.SettingActivityContract;
import com.meltezo.commonutil.rx.bean.CEmptySubscriber;
import com.meltezo.model.data.task.TaskCenterRepository;

public class SettingActivityPresenter extends SettingActivityContract.Presenter {

    @Override
    public void taskBrowserAdd() {
        // The call is composed with the view's untilEvent transformer and subscribed with an empty
        // subscriber, so nothing reaches the view.
        TaskCenterRepository.getInstance().taskBrowserAdd()
                .compose(getCView().untilEvent())
                .subscribe(new CEmptySubscriber());
    }
}
