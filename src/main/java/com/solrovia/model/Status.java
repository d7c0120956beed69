/*
 * On/off switch, ENABLED or DISABLED, used as AdClientResponse's ad status.
 */
package com.solrovia.model;

public enum Status {
	ENABLED, DISABLED
}
