/* Stand-in for the Play services Wearable CapabilityInfo: the nodes that offer a capability. */
package com.google.android.gms.wearable;

import java.util.Set;

/** A capability name and the nodes that offer it. */
public interface CapabilityInfo
{
    String getName();

    Set<Node> getNodes();
}
