/*
 * Declares an empty class with no fields or methods.
 */
package com.beldetec.zhishitong.service;

public class OssService {
}
