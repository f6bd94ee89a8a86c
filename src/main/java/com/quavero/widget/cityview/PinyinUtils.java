/*
 * Turns a string into pinyin one char at a time: each char pinyin4j can read becomes its first
 * toneless lowercase reading, and any other char is kept, so "广州A" becomes "guangzhouA".
 */
package com.quavero.widget.cityview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinyinUtils {

    /**
     * 汉字转为小写无声调拼音，其他字符原样保留
     */
    public static String getPingYin(String chinese) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 吕 gives "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder pinyin = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            // Left null when the format throws, so that case falls back to the char itself, like
            // an unknown char.
            String[] array = null;
            try {
                array = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (array != null && array.length > 0) {
                // For chars with several readings only the first is used.
                pinyin.append(array[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
