/*
 * Crops every frame of a GIF file to one rectangle and writes the result as a new GIF, working on
 * a background thread. CropGif starts that thread and returns the destination Uri at once, before
 * the file is written. Frames are decoded, cut by cropBitmap, converted to RGB_565 and encoded
 * into an in-memory buffer, which is then written to dstPath. The listener receives progress, an
 * error for an out-of-bounds rectangle, and a final finished call.
 */
package com.solrino.uxglview.GifTools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.solrino.uxglview.gif.AnimatedGifEncoder;
import com.solrino.uxglview.gif.GifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifCroper {
	
	private onGifCropListener mGifCropListener = null; 
	
	public interface onGifCropListener{
		/**
		 * 进度回调
		 * @param gifCroper
		 * @param percentage
		 */
		void onProgress(GifCroper gifCroper, float percentage);
		/**
		 * 错误回调
		 * @param gifCroper
		 * @param errorCode
		 */
		void onError(GifCroper gifCroper, int errorCode);
		/**
		 * 完成回调
		 * @param gifCroper
		 */
		void onFinished(GifCroper gifCroper);
	}
	/**
	 * 构造函数
	 * @param gifCropListener
	 */
	public GifCroper(onGifCropListener gifCropListener)
    {
    	// A null listener leaves the field null, and every callback checks for it.
    	if (gifCropListener != null)
    	{
    		this.mGifCropListener = gifCropListener;
    	}
    }
    /**
     * Gif 裁切
     * @param srcPath GIF 源文件路径
     * @param dstPath GIF 输出文件路径
     * @param leftTopX
     * @param leftTopY
     * @param width
     * @param height
     */
    public Uri CropGif(final String srcPath, final String dstPath, final int leftTopX, final int leftTopY, final int width,
    		final int height)
    {
    	final Thread cropThread = new Thread(new Runnable() {	
			public void run() {				
				//计时
				long millis = System.currentTimeMillis();
				//GIF解码器
				GifDecoder d = new GifDecoder(null);
				File file = new File(srcPath);
							
				try { 
					d.read(new FileInputStream(file));
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					AnimatedGifEncoder e = new AnimatedGifEncoder();
					e.start(stream);
					e.setRepeat(0);
					// The first frame's delay is used for all frames; a GIF with 100 ms and 50 ms
					// frames comes out at 100 ms each.
					e.setDelay(d.getDelay(0));
					//逐帧裁切
					for (int i = 0; i<d.getFrameCount(); i++)
					{
						Bitmap frame = d.getFrame(i);	
						frame = cropBitmap(frame, leftTopX, leftTopY, width, height);
						// 裁切区域非法时已回调 onError，停止处理
						if (frame == null)
						{
							// Encoding still finishes after the break, so the output holds only
							// the frames cropped so far, or none if the first frame failed.
							break;
						}
						e.addFrame(frame.copy(Bitmap.Config.RGB_565, false));	
						
						if (mGifCropListener != null)
						{
							// Progress is i over the frame count, so 10 frames report 0.0 to 0.9,
							// and 1.0 follows the write.
							mGifCropListener.onProgress(GifCroper.this, ((float)i)/((float)d.getFrameCount()));
						}
					}
					
					e.finish();
					// A write failure is only printed, and progress 1.0 is still reported
					// afterwards.
					try {
						FileOutputStream out = new FileOutputStream(dstPath);
						stream.writeTo(out);
						stream.flush();
						out.flush();
						stream.close();
						out.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
					
					if (mGifCropListener != null)
					{
						mGifCropListener.onProgress(GifCroper.this, 1.0f);
					}
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {	
					e.printStackTrace();
				} finally
				{
					// Runs in finally, so onFinished fires after success, a crop error, or a read
					// failure alike.
					if (mGifCropListener != null)
					{
						mGifCropListener.onFinished(GifCroper.this);
					}
				}				
				Log.e("Dorvenk", "Duration : " + String.valueOf(System.currentTimeMillis() - millis));		
				
			}
		});
    	cropThread.start(); 
		    	
    	Log.e("Dorvenk", "Gif Encode Finish");
		File dst_file = new File(dstPath);
		// The Uri is returned while the crop thread may still be running.
		return Uri.fromFile(dst_file);
    }
    /**
     * Bitmap 裁剪
     * @param origin
     * @param x
     * @param y
     * @param width
     * @param height
     */
    private Bitmap cropBitmap(Bitmap origin, int x, int y, int width, int height)
    {
    	int orgWidth = origin.getWidth();
    	int orgHeight = origin.getHeight();
    	Bitmap croperBitmap = null;    	
    	// Only the right and bottom edges are checked; for a 100x80 frame, x=50 with width=60
    	// gives 110 > 100, which reports -999 and returns null.
    	if ( x + width > orgWidth || y + height > orgHeight) 
    	{
    		if (mGifCropListener != null)
    		{
    			mGifCropListener.onError(GifCroper.this, -999);
    		}    		
    		Log.e("GifCroper", "Crop size is Illegal");
    		return croperBitmap;
    	}
    	
    	Log.e("Dorv", "CropBitmap");
    	croperBitmap = Bitmap.createBitmap(origin, x, y, width, height, null,false);
    	return croperBitmap;
    }
}
