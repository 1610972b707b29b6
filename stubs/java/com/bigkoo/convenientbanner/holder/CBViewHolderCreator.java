// Stand-in for ConvenientBanner (com.bigkoo, not served): makes a page's view (from a layout) and its holder.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
