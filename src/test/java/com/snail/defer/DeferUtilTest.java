/*
 * Starts a Spring context with the auto-configuration and two beans to check Deferrable calls:
 * defers run newest first after the body, a throwing defer does not block the rest, failures
 * without recover pass through unchanged, and a class-level recover replaces the exception.
 */
package com.snail.defer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.snail.defer.annotation.Deferrable;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@SpringBootTest
class DeferUtilTest {

	@Autowired
	MethodBean methodBean;

	@Autowired
	ClassBean classBean;

	@Test
	void methodDefersRunLastFirstThenReturnOrRethrow() throws Throwable {
		List<String> log = new ArrayList<>();
		assertEquals("ok", this.methodBean.call(log, null));
		assertEquals(List.of("body", "last", "first"), log);
		// An Exception without recover and an Error both propagate unchanged after the defers.
		for (Throwable fail : List.of(new IOException(), new Error())) {
			log.clear();
			// assertSame requires the exact object the body threw, so neither the IOException nor
			// the Error may be wrapped.
			assertSame(fail, assertThrows(Throwable.class, () -> this.methodBean.call(log, fail)));
			assertEquals(List.of("body", "last", "first"), log);
		}
	}

	@Test
	void classRecoverReplacesExceptionAfterNestedCall() throws Throwable {
		List<String> log = new ArrayList<>();
		assertEquals("recovered fail", this.classBean.recover(log));
		assertEquals(List.of("body", "last", "first", "outer"), log);
	}

	@Configuration
	@EnableAutoConfiguration
	@Import({MethodBean.class, ClassBean.class})
	static class Config {
	}

	static class MethodBean {

		@Deferrable
		public String call(List<String> log, Throwable fail) throws Throwable {
			DeferUtil.defer(() -> log.add("first"));
			DeferUtil.defer(() -> {
				// Adds nothing to the log; the expected log shows the defers on either side of it
				// still run.
				throw new IllegalStateException("failing defer");
			});
			DeferUtil.defer(() -> log.add("last"));
			log.add("body");
			if (fail != null) {
				throw fail;
			}
			return "ok";
		}

	}

	@Deferrable
	static class ClassBean {

		@Autowired
		MethodBean inner;

		public Object recover(List<String> log) throws Throwable {
			DeferUtil.defer(() -> log.add("outer"));
			DeferUtil.recover(e -> "recovered " + e.getMessage());
			// The nested call pushes and pops its own holder on this thread, so its defers log
			// before outer and the recover set above stays with this call.
			this.inner.call(log, null);
			throw new IOException("fail");
		}

	}

}
