/*
 * Thin front for UxForeEffectRender, which it creates on the given SurfaceTexture. It forwards
 * size changes, command strings and teardown, and checks the renderer for null first.
 */
package com.solrino.uxglview.ForeEffect;

import android.graphics.SurfaceTexture;
import android.util.Log;

public class UxForeEffectManager {
	
	UxForeEffectRender uxEffectRender = null;
	public UxForeEffectManager(SurfaceTexture surface){
		this.uxEffectRender = new UxForeEffectRender(surface);
	}
	
	public void viewChanged(int width,int height){
		if(uxEffectRender != null)
			this.uxEffectRender.viewChanged(width, height);
	}

	public void sendCommand(final String cmd){
		if(uxEffectRender != null)
			this.uxEffectRender.sendCommand(cmd);
		else{
			// Only command sending reports a missing renderer; the other calls skip it silently.
			Log.e("UxForeEffectManager", "sendCommand Failed,UxEffectRender is null");
		}
	}
	
	public void viewDestroy(){
		if(this.uxEffectRender != null)
			this.uxEffectRender.viewDestroy();
	}
}
