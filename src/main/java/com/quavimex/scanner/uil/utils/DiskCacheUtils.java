/*
 * Has no members; the private constructor prevents any instance.
 */
package com.quavimex.scanner.uil.utils;

public final class DiskCacheUtils
{
    
    private DiskCacheUtils() {}
    
}
