// Stand-in for Crashlytics, a crash-reporting service that can't be had here: a plain kit handle.
package com.crashlytics.android;

public class Crashlytics {
}
