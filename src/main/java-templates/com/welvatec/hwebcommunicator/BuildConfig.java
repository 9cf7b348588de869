package com.welvatec.hwebcommunicator;

/**
 * Written by the build from the Maven properties baseurl, baseurl2 and storecheckurl, as Android's
 * buildConfigField does.
 */
public final class BuildConfig {
    public static final String BASEURL = "${baseurl}";
    public static final String BASEURL2 = "${baseurl2}";
    public static final String STORECHECKURL = "${storecheckurl}";
}
