/*
 * Splits a string on the ideographic comma "、". Null or empty input gives null, and input with no
 * separator gives a one-element array. As with String.split, "a、b、" gives ["a","b"].
 */
package com.ixvenor.xcfc.utils;

public class ConvertStrToArray {

    /**
     * 
     *     字符串转换成数组
     * @param str
     * @return
     *    String[]
     */
    public static String[] convertStrToArray(String str) {
        String[] strArray = null;

        if(str == null || "".equals(str)) {
            return null;
        }
        if (str.contains("\u3001")) { // (、)为分隔符
            strArray = str.split("\u3001"); // 拆分字符为"、" ,返回数组
        } else {
            strArray = new String[] { str };
        }
        return strArray;
    }
}
