package com.valmenix.relaxtime.data;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface that receives tracking updates. SleepTrackingCallbackProxy sends them as code 1.
 */
public interface ISleepTrackingCallback extends IInterface {
    void onTrackingUpdated(int cursor, float[] data, long timestamp) throws RemoteException;
}
