/* Stand-in for the Play services Wearable entry point: hands out the in-process link clients. */
package com.google.android.gms.wearable;

import android.content.Context;

/** Entry point to the message and capability clients. */
public final class Wearable
{
    private Wearable()
    {
    }

    /**
     * Ignores the context, unlike Play services.
     */
    public static MessageClient getMessageClient(Context context)
    {
        return new MessageClient();
    }

    public static CapabilityClient getCapabilityClient(Context context)
    {
        return new CapabilityClient(context);
    }
}
