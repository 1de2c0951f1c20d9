/*
 * Registers, as Spring Boot auto-configuration, a DeferPointcutAdvisor bean built from
 * SnailDeferProperties, and enables those properties for binding under their prefix.
 */
package com.snail.defer.config;

import com.snail.defer.advisor.DeferPointcutAdvisor;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
@EnableConfigurationProperties(SnailDeferProperties.class)
public class SnailDeferAutoConfiguration {

	@Bean
	public DeferPointcutAdvisor deferPointcutAdvisor(SnailDeferProperties properties) {
		return new DeferPointcutAdvisor(properties);
	}

}
