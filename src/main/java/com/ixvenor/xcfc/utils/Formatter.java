/*
 * Wraps the string in square brackets; null input yields "[null]".
 */
package com.ixvenor.xcfc.utils;

public class Formatter {

    public static String formatSection(String src) {
        StringBuffer buff=new StringBuffer();
        buff.append("[");
        buff.append(src);
        buff.append("]");
        return buff.toString();
    }
    
}
