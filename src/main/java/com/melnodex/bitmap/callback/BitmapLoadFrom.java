package com.melnodex.bitmap.callback;

/**
 * 图片的来源
 */
public enum BitmapLoadFrom {
    /** 内存缓存 */
    MEMORY_CACHE,
    /** 按地址下载（或读取本地文件） */
    URI
}
