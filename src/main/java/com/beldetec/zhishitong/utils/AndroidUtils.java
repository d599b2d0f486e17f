/*
 * Declares a package-private final class that has no members.
 */
package com.beldetec.zhishitong.utils;

final class AndroidUtils {
}
