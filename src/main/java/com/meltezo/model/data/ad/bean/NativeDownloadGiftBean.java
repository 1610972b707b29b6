/*
 * Empty class kept in the same package as the other ad beans.
 */
package com.meltezo.model.data.ad.bean;

class NativeDownloadGiftBean {}
