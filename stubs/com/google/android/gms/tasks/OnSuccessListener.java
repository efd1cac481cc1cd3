/* Stand-in for the Play services Task success listener. */
package com.google.android.gms.tasks;

/** Called with the result of a successful task. */
public interface OnSuccessListener<T>
{
    void onSuccess(T result);
}
