package com.ixvenor.xcfc.generic.interfaces;

/**
 * SDCard操作
 *
 *
 */
public interface ISDCard {
    /**
     * @return
     * @parameter : long
     * @description : Whether the available space of SD card is greater than the
     * specified size (filled currently)
     */
    public boolean isAvaiableSpace(long sizeMb);

    /**
     * Takes no size; isAvaiableSpace covers the space question, with its limit in megabytes.
     */
    public boolean isSdcardAvaliable();

}
