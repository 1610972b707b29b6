/*
 * Plain data type that adds no fields or methods to BaseBean.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.base.bean.BaseBean;

public class VideoBean extends BaseBean {
}
