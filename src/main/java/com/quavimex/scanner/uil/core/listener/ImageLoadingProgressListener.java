package com.quavimex.scanner.uil.core.listener;

/**
 * 加载进度监听器
 */
public interface ImageLoadingProgressListener {
}
