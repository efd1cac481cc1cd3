/* Stand-in for the Play services Tasks factory: makes completed tasks. */
package com.google.android.gms.tasks;

/** Factory of completed tasks. */
public final class Tasks
{
    private Tasks()
    {
    }

    public static <T> Task<T> forResult(T result)
    {
        return new Task<>(result);
    }
}
