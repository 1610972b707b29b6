package com.meltezo.commonutil.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base of the services that modules expose to each other through an ARouter path.
 */
public interface RouterService extends IProvider {
}
