/* Stand-in for the Play services Wearable MessageEvent: a message received over the link. */
package com.google.android.gms.wearable;

/** A message received from a node. */
public interface MessageEvent
{
    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
