/*
 * Client-side Binder proxy for ISleepTracking. registerCallback and unregisterCallback each send
 * the interface token and the callback's binder to the remote object, as transactions 1 and 2, and
 * each blocks until the reply arrives.
 */
package com.valmenix.relaxtime.data;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SleepTrackingProxy implements ISleepTracking {
    private IBinder remote;

    SleepTrackingProxy(IBinder remote) {
	this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
	return remote;
    }

    public final String getInterfaceDescriptor() {
	return "com.valmenix.relaxtime.data.ISleepTracking";
    }

    public final void registerCallback(
	    ISleepTrackingCallback callback) throws RemoteException {
	Parcel data = Parcel.obtain();
	Parcel reply = Parcel.obtain();
	try {
	    data.writeInterfaceToken("com.valmenix.relaxtime.data.ISleepTracking");
	    // A null callback is sent as a null binder rather than being rejected here.
	    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
	    this.remote.transact(1, data, reply, 0);
	    // Surfaces a remote exception here, and the finally block recycles both parcels whether or
	    // not it throws.
	    reply.readException();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
    }

    public final void unregisterCallback(
	    ISleepTrackingCallback callback) throws RemoteException {
	Parcel data = Parcel.obtain();
	Parcel reply = Parcel.obtain();
	try {
	    data.writeInterfaceToken("com.valmenix.relaxtime.data.ISleepTracking");
	    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
	    this.remote.transact(2, data, reply, 0);
	    reply.readException();
	} finally {
	    reply.recycle();
	    data.recycle();
	}
    }
}
