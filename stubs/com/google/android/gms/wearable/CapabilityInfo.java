/* Stand-in for the Play services Wearable CapabilityInfo: the nodes that offer a capability. */
package com.google.android.gms.wearable;

import java.util.Set;

/** The nodes that offer a capability. */
public interface CapabilityInfo
{
    Set<Node> getNodes();
}
