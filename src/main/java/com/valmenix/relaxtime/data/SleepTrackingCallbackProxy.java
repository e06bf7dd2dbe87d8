/*
 * Client-side Binder proxy that sends onTrackingUpdated to a remote ISleepTrackingCallback as
 * transaction 1. It writes the interface token, cursor, data array and timestamp in that order,
 * and the receiver reads them back in the same order.
 */
package com.valmenix.relaxtime.data;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SleepTrackingCallbackProxy implements ISleepTrackingCallback {
    private IBinder remote;

    SleepTrackingCallbackProxy(IBinder remote) {
	this.remote = remote;
    }

    @Override
	    public final IBinder asBinder() {
	return this.remote;
    }

    public final String getInterfaceDescriptor() {
	return "com.valmenix.relaxtime.data.ISleepTrackingCallback";
    }

    public final void onTrackingUpdated(int cursor, float[] data,
	    long timestamp) throws RemoteException {
	Parcel _data = Parcel.obtain();
	Parcel _reply = Parcel.obtain();
	try {
	    _data.writeInterfaceToken("com.valmenix.relaxtime.data.ISleepTrackingCallback");
	    _data.writeInt(cursor);
	    _data.writeFloatArray(data);
	    _data.writeLong(timestamp);
	    this.remote.transact(1, _data, _reply, 0);
	    // Rethrows any exception the remote side recorded in the reply. Flags 0 above make the
	    // call wait for that reply.
	    _reply.readException();
	} finally {
	    _reply.recycle();
	    _data.recycle();
	}
    }
}
