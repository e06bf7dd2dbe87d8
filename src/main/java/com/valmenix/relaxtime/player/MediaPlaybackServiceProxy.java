/*
 * Turns each IMediaPlaybackService call into a binder transaction on the remote IBinder. Every
 * request begins with the interface token written by request() and carries its arguments in the
 * order the Stub reads them. Each request then goes through call(), which waits for the reply and
 * rethrows any exception the remote side wrote. Small helpers for int or float arguments and for
 * boolean or float results keep the parcel handling in one place, and each path recycles both
 * parcels once it has read what it needs.
 */
package com.valmenix.relaxtime.player;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IMediaPlaybackService for a binder of another process. Each call is marshalled
 * with the Stub's TRANSACTION_ code and read back the way onTransact writes its reply.
 */
final class MediaPlaybackServiceProxy implements IMediaPlaybackService {
    /**
     * Must equal the descriptor that the Stub checks; on a mismatch, the remote side rejects every
     * call.
     */
    private static final String DESCRIPTOR = "com.valmenix.relaxtime.player.IMediaPlaybackService";

    private IBinder remote;

    MediaPlaybackServiceProxy(IBinder remote) {
	this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
	return remote;
    }

    /**
     * A request parcel that starts with the token the Stub enforces.
     */
    private static Parcel request() {
	Parcel data = Parcel.obtain();
	data.writeInterfaceToken(DESCRIPTOR);
	return data;
    }

    /**
     * Sends the request, waits for the reply and rethrows an exception the remote side reported.
     * The caller recycles the returned reply.
     */
    private Parcel call(int code, Parcel data) throws RemoteException {
	Parcel reply = Parcel.obtain();
	try {
	    // Flag 0 makes the call synchronous: transact returns only after the remote method has run
	    // and written its reply.
	    remote.transact(code, data, reply, 0);
	    // When the reply begins with an exception record, readException throws, so an exception
	    // raised inside the service surfaces here in the caller.
	    reply.readException();
	    return reply;
	} catch (RemoteException | RuntimeException e) {
	    // On failure, the reply is recycled here because no caller will receive it; on success,
	    // the caller owns it.
	    reply.recycle();
	    throw e;
	} finally {
	    // The request is recycled on both paths, so callers must not use data after call returns
	    // or throws.
	    data.recycle();
	}
    }

    private void callWithInt(int code, int value) throws RemoteException {
	Parcel data = request();
	data.writeInt(value);
	call(code, data).recycle();
    }

    private void callWithFloat(int code, float value) throws RemoteException {
	Parcel data = request();
	data.writeFloat(value);
	call(code, data).recycle();
    }

    private boolean readBoolean(int code) throws RemoteException {
	Parcel reply = call(code, request());
	try {
	    // Booleans travel as ints, and any nonzero value reads as true.
	    return reply.readInt() != 0;
	} finally {
	    reply.recycle();
	}
    }

    private float readFloat(int code) throws RemoteException {
	Parcel reply = call(code, request());
	try {
	    // The reply holds only the float written after the exception header, so a single read is
	    // all it needs.
	    return reply.readFloat();
	} finally {
	    reply.recycle();
	}
    }

    public void addResId(int resId) throws RemoteException {
	callWithInt(IMediaPlaybackService.Stub.TRANSACTION_addResId, resId);
    }

    public void addResIdWithVolume(int resId, float volume) throws RemoteException {
	Parcel data = request();
	// The int goes before the float, the order onTransact reads them.
	data.writeInt(resId);
	data.writeFloat(volume);
	call(IMediaPlaybackService.Stub.TRANSACTION_addResIdWithVolume, data).recycle();
    }

    public void removeResId(int resId) throws RemoteException {
	callWithInt(IMediaPlaybackService.Stub.TRANSACTION_removeResId, resId);
    }

    public void clear() throws RemoteException {
	call(IMediaPlaybackService.Stub.TRANSACTION_clear, request()).recycle();
    }

    public void start() throws RemoteException {
	call(IMediaPlaybackService.Stub.TRANSACTION_start, request()).recycle();
    }

    public void pause() throws RemoteException {
	call(IMediaPlaybackService.Stub.TRANSACTION_pause, request()).recycle();
    }

    public void stop() throws RemoteException {
	call(IMediaPlaybackService.Stub.TRANSACTION_stop, request()).recycle();
    }

    public boolean isStarted() throws RemoteException {
	return readBoolean(IMediaPlaybackService.Stub.TRANSACTION_isStarted);
    }

    public void setFocus(int resid) throws RemoteException {
	callWithInt(IMediaPlaybackService.Stub.TRANSACTION_setFocus, resid);
    }

    public void cancelFocus() throws RemoteException {
	call(IMediaPlaybackService.Stub.TRANSACTION_cancelFocus, request()).recycle();
    }

    public boolean hasFocus() throws RemoteException {
	return readBoolean(IMediaPlaybackService.Stub.TRANSACTION_hasFocus);
    }

    public void setVolume(float volume) throws RemoteException {
	callWithFloat(IMediaPlaybackService.Stub.TRANSACTION_setVolume, volume);
    }

    public float getVolume() throws RemoteException {
	return readFloat(IMediaPlaybackService.Stub.TRANSACTION_getVolume);
    }

    public void setVolumeRate(float volumeRate) throws RemoteException {
	callWithFloat(IMediaPlaybackService.Stub.TRANSACTION_setVolumeRate, volumeRate);
    }

    public float getVolumeRate() throws RemoteException {
	return readFloat(IMediaPlaybackService.Stub.TRANSACTION_getVolumeRate);
    }
}
