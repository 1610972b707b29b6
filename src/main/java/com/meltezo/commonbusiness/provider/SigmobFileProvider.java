/*
 * Subclasses the support-library FileProvider and adds nothing, so it behaves exactly as
 * FileProvider.
 */
package com.meltezo.commonbusiness.provider;

import android.support.v4.content.FileProvider;

public class SigmobFileProvider extends FileProvider {
}
