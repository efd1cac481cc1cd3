/* Stand-in for the Wear support library PhoneDeviceType: the kind of the paired phone, read from a
 * Settings.Global value that the host sets (Android when unset). */
package android.support.wearable.phone;

import android.content.Context;
import android.provider.Settings;

/** Kind of the paired phone. */
public final class PhoneDeviceType
{
    public static final int DEVICE_TYPE_ANDROID = 1;
    public static final int DEVICE_TYPE_IOS = 2;

    /** Settings.Global name of the paired phone's kind. */
    public static final String PAIRED_DEVICE_OS_TYPE = "paired_device_os_type";

    private PhoneDeviceType()
    {
    }

    public static int getPhoneDeviceType(Context context)
    {
        return Settings.Global.getInt(context.getContentResolver(), PAIRED_DEVICE_OS_TYPE, DEVICE_TYPE_ANDROID);
    }
}
