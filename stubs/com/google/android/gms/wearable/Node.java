/* Stand-in for the Play services Wearable Node: a device reachable over the link. */
package com.google.android.gms.wearable;

/** A device on the link. */
public interface Node
{
    String getId();
}
