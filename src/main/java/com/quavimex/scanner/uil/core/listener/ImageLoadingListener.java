package com.quavimex.scanner.uil.core.listener;

import android.graphics.Bitmap;

/**
 * 监听imageLoader是否加载完成
 */
public interface ImageLoadingListener {
	//开始加载
	void onLoadingStarted();
	//加载完成，返回图片
	void onLoadingComplete(Bitmap loadedImage);
}
