package com.ixvenor.xcfc.generic.interfaces;

import java.io.InputStream;

/**
 * Zip解压文件操作
 *
 *
 */
public interface IZip {

    /**
     * zipFileName 输入流名字 outputDirectory 输出目录
     *
     * @throws Exception
     */
    public void extnativeZipFileList(InputStream is, String outputDirectory)
            throws Exception;
}
