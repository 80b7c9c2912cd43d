/*
 * Builds memory cache keys from an image URI, a target size and an add time, and compares keys by
 * their URI part alone.
 */
package com.quavimex.scanner.uil.utils;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Comparator;

/**
 * 内存缓存key工具类
 */
public final class MemoryCacheUtils
{

    private MemoryCacheUtils() {}

    /**
     *把图片地址、尺寸和时间拼成key，存入一个String中返回
     */
    public static String generateKey(String imageUri, ImageSize targetSize, long addDate)
    {
        // For example, "a.jpg", 200x100 and 7 give "a.jpg_200x100x7".
        return new StringBuilder(imageUri).append("_").append(targetSize.getWidth()).append("x")
                .append(targetSize.getHeight()).append("x").append(addDate).toString();
    }

    /**
     * 只按最后一个"_"之前的部分比较key
     */
    public static Comparator<String> keyPrefixComparator()
    {
        return new Comparator<String>()
        {
            // Cuts at the last "_", which generateKey puts before the size, so keys for one URI
            // compare equal. A key without "_" throws StringIndexOutOfBoundsException.
            @Override
            public int compare(String key1, String key2)
            {
                // 忽略尺寸和时间，只比较图片地址
                key1 = key1.substring(0, key1.lastIndexOf("_"));
                key2 = key2.substring(0, key2.lastIndexOf("_"));
                return key1.compareTo(key2);
            }
        };
    }
}
