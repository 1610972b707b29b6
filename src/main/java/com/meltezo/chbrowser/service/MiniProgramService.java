/*
 * Router service contract with two callbacks, onForeground and onBackground.
 */
package com.meltezo.chbrowser.service;

import com.meltezo.commonutil.router.RouterService;

public interface MiniProgramService extends RouterService {
    void onForeground();
    void onBackground();
}
