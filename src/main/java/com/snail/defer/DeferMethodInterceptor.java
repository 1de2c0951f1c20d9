/*
 * Runs deferred actions after an intercepted call: a holder is set up for the called method before
 * it proceeds and taken back afterwards, and its actions run in list order. An Exception from the
 * call is kept until they finish, then rethrown or handed to the holder's recover function.
 */
package com.snail.defer;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeferMethodInterceptor implements MethodInterceptor {

	private static final Logger log = LoggerFactory.getLogger(DeferMethodInterceptor.class);

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		Object res = null;
		Exception err = null;
		try {
			DeferUtil.initHolder(invocation.getMethod().getDeclaringClass(), invocation.getMethod());
			res = invocation.proceed();
		} catch (Exception e) {
			err = e;
		} catch (Throwable e) {
			DeferHolder deferHolder = DeferUtil.removeAndGetHolder();
			for (DeferHolder.Defer defer : deferHolder.getDeferList()) {
				try {
					defer.run();
				} catch (Exception e2) {
					log.warn("defer error", e2);
				}
			}
			if (err != null) {
				if (deferHolder.getRecoverFun() == null) {
					throw err;
				} else {
					return deferHolder.getRecoverFun().apply(err);
				}
			}
			throw e;
		}
		DeferHolder deferHolder = DeferUtil.removeAndGetHolder();

		for (DeferHolder.Defer defer : deferHolder.getDeferList()) {
			try {
				// A failing action is only logged, so the rest still run.
				defer.run();
			} catch (Exception e) {
				log.warn("defer error", e);
			}
		}
		if (err != null) {
			if (deferHolder.getRecoverFun() == null) {
				throw err;
			} else {
				// The recover function's result replaces the exception and becomes the method's
				// return value.
				return deferHolder.getRecoverFun().apply(err);
			}
		}
		return res;
	}

}
