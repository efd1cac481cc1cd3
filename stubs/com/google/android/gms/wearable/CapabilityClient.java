/* Stand-in for the Play services Wearable CapabilityClient: the paired device offers a capability
 * when it is named in this app's android_wear_capabilities string array. */
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

/** Answers the paired node for the capabilities this app declares, no node otherwise. */
public class CapabilityClient
{
    public static final int FILTER_REACHABLE = 1;

    private static final String PAIRED_NODE_ID = "paired-node";

    private final Context mContext;

    CapabilityClient(Context context)
    {
        mContext = context;
    }

    public Task<CapabilityInfo> getCapability(String name, int filter)
    {
        // The filter is ignored, where the Wearable API's FILTER_REACHABLE keeps only nodes
        // reachable now; every offered capability gets the same fixed node.
        int arrayId = mContext.getResources().getIdentifier("android_wear_capabilities", "array",
                mContext.getPackageName());
        boolean offered = arrayId != 0
                && Arrays.asList(mContext.getResources().getStringArray(arrayId)).contains(name);
        Set<Node> nodes = offered ? Collections.singleton(new PairedNode()) : Collections.emptySet();
        return Tasks.forResult(new Info(nodes));
    }

    private static class PairedNode implements Node
    {
        @Override
        public String getId()
        {
            return PAIRED_NODE_ID;
        }
    }

    private static class Info implements CapabilityInfo
    {
        private final Set<Node> mNodes;

        Info(Set<Node> nodes)
        {
            mNodes = nodes;
        }

        @Override
        public Set<Node> getNodes()
        {
            return mNodes;
        }
    }
}
