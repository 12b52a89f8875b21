/*
 * Holds fixed build constants: a numeric build number and version label.
 */
package com.pelvorix.vbox;

public class BuildInfo {
	public static final int buildNumber = 8220003;
	public static final String buildVersion="Build-822-03";
}
