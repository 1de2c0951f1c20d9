/*
 * Configuration bound under the snail.defer prefix and handed to the advisor.
 */
package com.snail.defer.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "snail.defer")
public class SnailDeferProperties {
}
