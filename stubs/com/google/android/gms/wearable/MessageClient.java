/* Stand-in for the Play services Wearable MessageClient: the Bluetooth link to the paired device,
 * in-process. A sent message goes at once to every listener added in this process. */
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends messages to, and receives them from, the in-process paired device. */
public class MessageClient
{
    /** Id of this device as the source of the messages it sends. */
    private static final String LOCAL_NODE_ID = "local-node";

    private static final List<OnMessageReceivedListener> sListeners = new CopyOnWriteArrayList<>();

    public interface OnMessageReceivedListener
    {
        void onMessageReceived(MessageEvent messageEvent);
    }

    MessageClient()
    {
    }

    /**
     * Ignores nodeId and delivers at once, on the calling thread, to every listener added in this
     * process, returning a fixed 0, unlike Play services, which sends to the named node and
     * returns a request id.
     */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data)
    {
        MessageEvent event = new Event(path, data);
        for (OnMessageReceivedListener listener : sListeners)
        {
            listener.onMessageReceived(event);
        }
        return Tasks.forResult(0);
    }

    public Task<Void> addListener(OnMessageReceivedListener listener)
    {
        sListeners.add(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnMessageReceivedListener listener)
    {
        return Tasks.forResult(sListeners.remove(listener));
    }

    private static class Event implements MessageEvent
    {
        private final String mPath;
        private final byte[] mData;

        Event(String path, byte[] data)
        {
            mPath = path;
            mData = data;
        }

        @Override
        public String getPath()
        {
            return mPath;
        }

        @Override
        public byte[] getData()
        {
            return mData;
        }

        @Override
        public String getSourceNodeId()
        {
            return LOCAL_NODE_ID;
        }
    }
}
