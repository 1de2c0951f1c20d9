/*
 * Spring AOP advisor that applies one DeferMethodInterceptor to calls selected by the Deferrable
 * annotation.
 */
package com.snail.defer.advisor;

import com.snail.defer.DeferMethodInterceptor;
import com.snail.defer.annotation.Deferrable;
import com.snail.defer.config.SnailDeferProperties;

import org.aopalliance.aop.Advice;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.AbstractPointcutAdvisor;
import org.springframework.aop.support.ComposablePointcut;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;

public class DeferPointcutAdvisor extends AbstractPointcutAdvisor {

	/**
	 * The union matches a method carrying Deferrable itself, or any method of a class annotated
	 * with it.
	 */
	private final Pointcut pointcut = new ComposablePointcut(new AnnotationMatchingPointcut(null, Deferrable.class))
			.union(new AnnotationMatchingPointcut(Deferrable.class));

	private final Advice advice;

	public DeferPointcutAdvisor(SnailDeferProperties properties) {
		super();
		// One interceptor instance serves every matched call; it has no instance fields to share
		// between them.
		this.advice = new DeferMethodInterceptor();
	}

	@Override
	public Pointcut getPointcut() {
		return this.pointcut;
	}

	@Override
	public Advice getAdvice() {
		return this.advice;
	}

}
