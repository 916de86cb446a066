/*
 * Stand-in for the EventBus bundled with the JMessage SDK: a bus of its own, apart from the app's default
 * greenrobot bus, handing on to greenrobot's EventBus (onEvent(X) on the posting thread,
 * onEventMainThread(X) on the main thread).
 */
package cn.jpush.im.android.eventbus;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus();

	private final de.greenrobot.event.EventBus bus = new de.greenrobot.event.EventBus();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object receiver) {
		if (!bus.isRegistered(receiver)) {
			bus.register(receiver);
		}
	}

	public void unregister(Object receiver) {
		bus.unregister(receiver);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
