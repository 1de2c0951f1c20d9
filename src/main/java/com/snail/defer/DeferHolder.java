/*
 * Collects, for one Deferrable call, the defers and optional recover function that DeferUtil
 * registers on the thread's top holder.
 */
package com.snail.defer;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

/**
 * The defers and the recover function of one Deferrable call.
 */
public class DeferHolder {

	/**
	 * DeferUtil inserts at index 0, so list order is newest first.
	 */
	private final List<Defer> deferList = new LinkedList<>();

	private Function<Exception, Object> recoverFun;

	public List<Defer> getDeferList() {
		return this.deferList;
	}

	public Function<Exception, Object> getRecoverFun() {
		return this.recoverFun;
	}

	public void setRecoverFun(Function<Exception, Object> recoverFun) {
		this.recoverFun = recoverFun;
	}

	@FunctionalInterface
	public interface Defer {

		void run() throws Exception;

	}

}
