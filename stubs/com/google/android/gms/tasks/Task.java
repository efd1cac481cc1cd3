/* Stand-in for the Play services Task: a task that is complete, with its result, from the start. */
package com.google.android.gms.tasks;

/** A completed task holding its result. */
public class Task<T>
{
    private final T mResult;

    Task(T result)
    {
        mResult = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener)
    {
        // Runs the listener at once on this thread; Play services posts it to the main thread.
        listener.onSuccess(mResult);
        return this;
    }
}
