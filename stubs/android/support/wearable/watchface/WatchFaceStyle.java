/* Stand-in for the Wear support library WatchFaceStyle: how the host treats the face (tap events). */
package android.support.wearable.watchface;

import android.app.Service;

/** Style a watch face asks of the host. */
public class WatchFaceStyle
{
    private final boolean mAcceptsTapEvents;

    private WatchFaceStyle(boolean acceptsTapEvents)
    {
        mAcceptsTapEvents = acceptsTapEvents;
    }

    public boolean getAcceptsTapEvents()
    {
        return mAcceptsTapEvents;
    }

    public static class Builder
    {
        private boolean mAcceptsTapEvents;

        /**
         * The service is ignored; the support library's builder takes the face's component from
         * it.
         */
        public Builder(Service service)
        {
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents)
        {
            mAcceptsTapEvents = acceptsTapEvents;
            return this;
        }

        public WatchFaceStyle build()
        {
            return new WatchFaceStyle(mAcceptsTapEvents);
        }
    }
}
