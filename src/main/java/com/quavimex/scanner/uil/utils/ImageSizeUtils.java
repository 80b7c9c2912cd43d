/*
 * Chooses decode sample sizes, target sizes and display scales for images, bounded by a square
 * maximum bitmap size read once from the GL maximum texture size when the class loads.
 * computeImageSampleSize picks a divisor by scale type and floors it at 1, then
 * considerMaxTextureSize grows it until the decoded size fits that maximum.
 */
package com.quavimex.scanner.uil.utils;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 获取尺寸工具类
 */
public final class ImageSizeUtils
{

    /**
     * 最大bitmap加载径
     */
    private static ImageSize maxBitmapSize;
    
    static {
        // A one-slot array, because glGetIntegerv writes its result into an array at the given
        // offset.
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        //取最大纹理尺寸与2048中的较大者作为宽高，并生成maxBitmapSize.
        maxTextureSize[0] = Math.max(maxTextureSize[0], 2048);
        maxBitmapSize = new ImageSize(maxTextureSize[0], maxTextureSize[0]);
    }
    
    private ImageSizeUtils() {}
    
    /**
     * 计算图片大小与最大bitmap的倍数
     */
    public static int computeScaleFactor(ImageSize imageSize)
    {
        int imageW = imageSize.getWidth();
        int imageH = imageSize.getHeight();
        int bitmapW = maxBitmapSize.getWidth();
        int bitmapH = maxBitmapSize.getHeight();
        // Takes the ceiling of each ratio and keeps the larger one: 5000x3000 against 2048 gives
        // max(3, 2) = 3.
        return Math.max((int)Math.ceil((imageW + 0.0f) / bitmapW),
                (int)Math.ceil((imageH + 0.0f) / bitmapH));
    }

    /**
     * 根据viewScaleType来计算
     */
    public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize,
            ViewScaleType viewScaleType, boolean powerOf2Scale)
    {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int scale = 1;
        
        switch (viewScaleType)
        {
        case FIT_INSIDE:
            // Halving first stops the loop at the largest power of two that keeps both sides at or
            // above the target: 4000x3000 into 500x500 halves to 2000x1500, tries scale 2 (1000 >
            // 500), then 4 (500 and 375 fit), and returns 4.
            if (powerOf2Scale)
            {
                final int halfWidth = srcWidth / 2;
                final int halfHeight = srcHeight / 2;
                while ((halfWidth / scale) > targetWidth
                        || (halfHeight / scale) > targetHeight)
                {
                    scale *= 2;
                }
            }
            else
            {
                // Takes the larger integer ratio: 4000x3000 into 500x500 gives max(8, 6) = 8. A
                // zero target side throws ArithmeticException.
                scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
            }
            break;
        case CROP:
            if (powerOf2Scale)
            {
                final int halfWidth = srcWidth / 2;
                final int halfHeight = srcHeight / 2;
                while ((halfWidth / scale) > targetWidth
                        && (halfHeight / scale) > targetHeight)
                {
                    scale *= 2;
                }
            }
            else
            {
                // Takes the smaller ratio so both sides stay at least the target: the same
                // 4000x3000 into 500x500 gives min(8, 6) = 6, which decodes to about 666x500.
                scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
            }
            break;
        default:
            break;
        }

        // Integer division gives 0 when the source is smaller than the target, and other scale
        // types leave 1, so this floor means no downsampling.
        if (scale < 1)
        {
            scale = 1;
        }
        scale = considerMaxTextureSize(srcWidth, srcHeight, scale, powerOf2Scale);

        return scale;
    }

    /**
     * 保证缩放后的尺寸不超过最大纹理尺寸
     */
    private static int considerMaxTextureSize(int srcWidth, int srcHeight, int scale,
            boolean powerOf2)
    {
        final int maxWidth = maxBitmapSize.getWidth();
        final int maxHeight = maxBitmapSize.getHeight();

        // Grows the divisor until both decoded sides fit. For 5000x1000 at scale 1 with a 2048
        // maximum, doubling ends at 4 because 2500 is still too wide, and counting up ends at 3
        // because 1666 fits.
        while ((srcWidth / scale) > maxWidth || (srcHeight / scale) > maxHeight)
        {
            if (powerOf2)
                scale *= 2;
            else
                scale++;
        }
        return scale;
    }

    /**
     * 计算图片的目标大小，
     * 视图的宽高无效时使用minImageSize的宽高
     */
    public static ImageSize computeImageTargetSize(ImageAware imageAware, ImageSize minImageSize)
    {
        // Each side falls back on its own, so a known width with a zero height mixes the view
        // width with the minimum height.
        int width = imageAware.getWidth();
        if (width <= 0){
            width = minImageSize.getWidth();
        }
        int height = imageAware.getHeight();
        if (height <= 0){
            height = minImageSize.getHeight();
        }

        return new ImageSize(width, height);
    }

    /**
     * 计算原始图像和目标图像之间的缩放比例
     */
    public static float computeImageScale(ImageSize srcSize, ImageSize targetSize,
            ViewScaleType viewScaleType, boolean stretch)
    {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        final float widthScale = (float) srcWidth / targetWidth;
        final float heightScale = (float) srcHeight / targetHeight;

        int destWidth;
        int destHeight;

        //FIT_INSIDE模式且宽度比例不小于高度比例
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
                //或者CROP模式且宽度比例小于高度比例
                || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)
               )
        {
            //按宽度比例计算目标高度
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        }
        else
        {
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }

        // For 1000x500 into 200x200, the ratios are 5 and 2.5. FIT_INSIDE gives dest 200x100 and
        // scale 0.2, and CROP gives 400x200 and scale 0.4. Without stretch the scale only ever
        // shrinks; with stretch it applies whenever both sides differ.
        float scale = 1;
        //如果目标图像比原图小，并且没有强制拉伸，就缩小图片大小，减少内存的消耗
        if ((!stretch && destWidth < srcWidth && destHeight < srcHeight)
                //或者强制拉伸，并且目标宽高，与原来的宽高不相同
                || (stretch && destWidth != srcWidth && destHeight != srcHeight))
        {
            scale = (float) destWidth / srcWidth;
        }

        return scale;
    }
}
