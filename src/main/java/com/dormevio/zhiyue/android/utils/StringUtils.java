/*
 * Exposes Apache Commons Lang StringUtils helpers under the app's package.
 */
package com.dormevio.zhiyue.android.utils;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
