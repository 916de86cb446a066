/*
 * Stand-in for the EventBus bundled with the JMessage SDK: keeps receivers and hands each posted event
 * to their public onEvent(X) methods (on the posting thread) and onEventMainThread(X) methods (on the
 * main thread), X being a type of the event.
 */
package cn.jpush.im.android.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

import android.os.Handler;
import android.os.Looper;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus();

	private final CopyOnWriteArrayList<Object> receivers = new CopyOnWriteArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object receiver) {
		receivers.addIfAbsent(receiver);
	}

	public void unregister(Object receiver) {
		receivers.remove(receiver);
	}

	public void post(final Object event) {
		for (final Object receiver : receivers) {
			for (final Method method : receiver.getClass().getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (types.length != 1 || !types[0].isInstance(event)) {
					continue;
				}
				if (method.getName().equals("onEvent")
						|| method.getName().equals("onEventMainThread") && Looper.myLooper() == Looper.getMainLooper()) {
					deliver(method, receiver, event);
				} else if (method.getName().equals("onEventMainThread")) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							deliver(method, receiver, event);
						}
					});
				}
			}
		}
	}

	private static void deliver(Method method, Object receiver, Object event) {
		try {
			method.invoke(receiver, event);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
