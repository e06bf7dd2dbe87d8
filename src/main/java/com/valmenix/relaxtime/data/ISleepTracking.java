package com.valmenix.relaxtime.data;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the sleep tracking service. SleepTrackingProxy sends register as code 1 and
 * unregister as code 2.
 */
public interface ISleepTracking extends IInterface {
    void registerCallback(ISleepTrackingCallback callback) throws RemoteException;
    void unregisterCallback(ISleepTrackingCallback callback) throws RemoteException;
}
