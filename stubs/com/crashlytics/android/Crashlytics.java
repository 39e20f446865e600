// Stand-in for the Crashlytics kit of the Fabric SDK: it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
