/*
 * Process-wide singleton that keeps one FloatWindow per context, keyed by the context's hashCode.
 * setVideoParam stores the advert JSON, and onStart creates and shows a window with it. The other
 * lifecycle methods find that context's window and forward pause, resume, stop or destroy. Unknown
 * contexts, and calls made before any onStart, return quietly.
 */
package com.syvitix.floatAdv;

import android.content.Context;

import java.util.HashMap;

public class FloatAdvUtil {

	private String param;
	/**
	 * Holder idiom: the instance is created on the first getInstance, and the JVM's class
	 * initialisation guards that creation.
	 */
	private static class SingletonInternalClassHolder {
		private static final FloatAdvUtil instance = new FloatAdvUtil();
	}

	private FloatAdvUtil() {

	}

	public static FloatAdvUtil getInstance() {
		return SingletonInternalClassHolder.instance;
	}

	/**
	 * Used only by later onStart calls; windows already shown keep the JSON they were given.
	 */
	public void setVideoParam(String param) {
		this.param = param;
	}

	/**
	 * Keyed by hashCode, so two contexts with equal hash codes share one slot.
	 */
	private HashMap<Integer, FloatWindow> mapFloatWindow;

	/**
	 * A second call for the same context does nothing. The window is recorded even when param is
	 * empty and show adds nothing.
	 */
	public void onStart(Context context) {
		if (mapFloatWindow == null) {
			mapFloatWindow = new HashMap<>();
		}
		if (mapFloatWindow.containsKey(context.hashCode())) {
			return;
		}
		FloatWindow fwapplication = new FloatWindow(context,null);
		if(!fwapplication.isShowing())
		{
			fwapplication.show(param);
		}
		mapFloatWindow.put(context.hashCode(),fwapplication);
	}

	public void onPause(Context context) {
		if (mapFloatWindow == null) {
			return;
		}
		if (!mapFloatWindow.containsKey(context.hashCode())) {
			return;
		}
		FloatWindow fw = mapFloatWindow.get(context.hashCode());
		if(fw!=null)
			fw.pause();
	}

	public void onResume(Context context) {
		if (mapFloatWindow == null) {
			return;
		}
		if (!mapFloatWindow.containsKey(context.hashCode())) {
			return;
		}
		FloatWindow fw = mapFloatWindow.get(context.hashCode());
		if(fw!=null)
			fw.resume();
	}

	/**
	 * The entry is dropped first, then the window is dismissed if showing; the player is released
	 * only by onDestroy or the close button.
	 */
	public void onStop(Context context) {
		if (mapFloatWindow == null) {
			return;
		}
		if (!mapFloatWindow.containsKey(context.hashCode())) {
			return;
		}
		FloatWindow fw = mapFloatWindow.get(context.hashCode());
		mapFloatWindow.remove(context.hashCode());
		if(fw!=null) {
			if (fw.isShowing()) {
				fw.dismiss();
			}
		}
	}

	/**
	 * Releases the player before dismissing, then drops the entry.
	 */
	public void onDestroy(Context context) {
		if (mapFloatWindow == null) {
			return;
		}
		if (!mapFloatWindow.containsKey(context.hashCode())) {
			return;
		}
		FloatWindow fw = mapFloatWindow.get(context.hashCode());
		if(fw!=null) {
			fw.destroy();
			if(fw.isShowing())
			{
				fw.dismiss();
			}
		}
		mapFloatWindow.remove(context.hashCode());
	}

}
