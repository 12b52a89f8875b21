package io.fabric.sdk.android;

/** Stand-in for the Fabric SDK's kit base class (not served here). */
public abstract class Kit {
}
