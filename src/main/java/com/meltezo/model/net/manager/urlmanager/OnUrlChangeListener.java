/*
 * Callback that receives the previous and the new HttpUrl when a URL changes.
 */
package com.meltezo.model.net.manager.urlmanager;

import okhttp3.HttpUrl;

public interface OnUrlChangeListener {

    void onUrlChange(HttpUrl oldUrl,HttpUrl newUrl);

}
