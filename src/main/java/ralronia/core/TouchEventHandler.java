/*
 * Turns a queued message into a synthetic tap on a BasePanel: a down event and then an up event
 * are dispatched at point (arg1, arg2), each recycled after dispatch.
 */
package ralronia.core;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import view.BasePanel;

final class TouchEventHandler extends Handler{
	@Override
	public final void handleMessage(Message msg) {
		if(msg!=null){
			if(msg.obj!=null){
				if(msg.obj instanceof BasePanel){
					BasePanel panel = (BasePanel) msg.obj;
					MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, msg.arg1, msg.arg2, 0);
					panel.dispatchTouchEvent(down);
					down.recycle();
					MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, msg.arg1, msg.arg2, 0);
					panel.dispatchTouchEvent(up);
					up.recycle();
				}
			}
		}
		
	}
}
