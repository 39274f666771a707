/*
 * Contract that ImageUtils implements; the methods load the same kind of address into a view and
 * differ only in placeholder and caching rules.
 */
package com.ixvenor.xcfc.generic.interfaces;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载（网络地址、"file://"、"drawable://" 均可）。
 */
public interface IImageUtils {

    /**
     * 初始化图片加载器，应用启动时调用一次。
     */
    public void initImageLoader();

    /**
     * Plain load, cached, with the implementation's default placeholders.
     */
    public void loadImage(String url, ImageView imageView);

    /**
     * Same as the two-argument form for callers that hold a Context.
     */
    public void loadImage(Context context, String url, ImageView imageView);

    /**
     * 机构 logo、头像，缺省图为机构图标。
     */
    public void loadOrgImage(String url, ImageView imageView);

    /**
     * 圆角图片（列表缩略图）。
     */
    public void loadRoundCornerImage(Context context, String url, ImageView imageView);

    /**
     * 不走缓存，每次重新下载（图形验证码）。
     */
    public void loadNoCacheImage(String url, ImageView imageView);

    /**
     * 刚换的本地头像，不走缓存。
     */
    public void loadHeaderImage(String url, ImageView imageView);

}
