package com.snail.defer;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Function;

public class DeferUtil {

	// One holder per Deferrable call on this thread; nested calls push on top of the outer one.
	private static final ThreadLocal<Deque<DeferHolder>> HOLDERS = ThreadLocal.withInitial(ArrayDeque::new);

	public static void initHolder(Class<?> clazz, Method method) {
		HOLDERS.get().push(new DeferHolder());
	}

	public static DeferHolder removeAndGetHolder() {
		Deque<DeferHolder> holders = HOLDERS.get();
		DeferHolder holder = holders.pop();
		if (holders.isEmpty()) {
			HOLDERS.remove();
		}
		return holder;
	}

	/**
	 * Registers a defer for the current call; the last registered runs first.
	 */
	public static void defer(DeferHolder.Defer defer) {
		HOLDERS.get().peek().getDeferList().add(0, defer);
	}

	/**
	 * Sets the current call's recover function; its result is returned in place of an Exception.
	 */
	public static void recover(Function<Exception, Object> recoverFun) {
		HOLDERS.get().peek().setRecoverFun(recoverFun);
	}

}
