/*
 * Declares the single accessor through which implementing entities expose their pinyin spelling.
 */
package com.kl.mintti.fragment.country_picker;

/**
 * 用于实现汉字-->拼音
 *
 */

public interface PyEntity {
   String getPinyin();
}
