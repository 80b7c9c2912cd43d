package com.quavimex.scanner.uil.core.process;

import android.graphics.Bitmap;

/**
 * 加工接口
 */
public interface BitmapProcessor {
	/**
	 * 加工图片
	 * @return 处理成bitmap
	 */
	public Bitmap process();
}
