package com.quavimex.scanner.uil.core.listener;

import android.graphics.Bitmap;

/**
 *  开始加载和加载完成之后的事件
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

    /**
     * 开始加载
     */
    @Override
    public void onLoadingStarted() {
    }

    /**
     * 加载完成
     */
    @Override
    public void onLoadingComplete(Bitmap loadedImage) {
    }

}
