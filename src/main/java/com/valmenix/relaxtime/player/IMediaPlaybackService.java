/*
 * Defines the Binder contract for a playback service. Clients turn an IBinder into this interface
 * with Stub.asInterface, which hands back the local object when caller and service share a process
 * and a MediaPlaybackServiceProxy otherwise. On the service side, Stub.onTransact checks the
 * interface token, reads arguments in the order they were written and calls the matching method.
 * It then writes a no-exception header followed by any return value. Subclasses of Stub supply the
 * fifteen methods.
 */
package com.valmenix.relaxtime.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the playback service. Each method maps to a TRANSACTION_ code in
 * Stub and may throw RemoteException across processes.
 */
public interface IMediaPlaybackService extends IInterface {
    void addResId(int resId) throws RemoteException;
    /**
     * Marshalled as an int then a float, and onTransact reads them back in that same order.
     */
    void addResIdWithVolume(int resId, float volume) throws RemoteException;
    void removeResId(int resId) throws RemoteException;
    void clear() throws RemoteException;
    void start() throws RemoteException;
    void pause() throws RemoteException;
    void stop() throws RemoteException;
    /**
     * Travels in the reply as an int, 1 for true and 0 for false.
     */
    boolean isStarted() throws RemoteException;
    void setFocus(int resid)throws RemoteException;
    void cancelFocus() throws RemoteException;
    boolean hasFocus() throws RemoteException;
    void setVolume(float volume) throws RemoteException;
    /**
     * Travels in the reply as a float after the exception header.
     */
    float getVolume() throws RemoteException;
    void setVolumeRate(float volumeRate) throws RemoteException;
    float getVolumeRate() throws RemoteException;

    /**
     * Service-side base class. Its constructor registers this object under the descriptor string
     * so asInterface can find it without going through a parcel.
     */
    public static abstract class Stub extends Binder implements
            IMediaPlaybackService {
        public Stub() {
            this.attachInterface(this, "com.valmenix.relaxtime.player.IMediaPlaybackService");
        }

        public static IMediaPlaybackService asInterface(IBinder obj) {
            // A null binder gives a null interface instead of a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
            // The instanceof check guards against a local object registered under this descriptor
            // that does not implement the interface; such a binder is wrapped in a proxy instead.
            return (iin != null && iin instanceof IMediaPlaybackService) ? (IMediaPlaybackService) iin
                    : new MediaPlaybackServiceProxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            // Answers the Binder framework's descriptor query without a token check.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.valmenix.relaxtime.player.IMediaPlaybackService");
                return true;
            case TRANSACTION_addResId:
                // enforceInterface throws a SecurityException when the caller's token differs from
                // this descriptor, so a mismatched client never reaches addResId.
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.addResId(data.readInt());
                // The header is written before any result because the reading side checks the
                // exception status before any return value.
                reply.writeNoException();
                return true;
            case TRANSACTION_addResIdWithVolume:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                // Order matters: the int resource id is read before the float volume.
                this.addResIdWithVolume(data.readInt(), data.readFloat());
                reply.writeNoException();
                return true;
            case TRANSACTION_removeResId:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.removeResId(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_clear:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.clear();
                reply.writeNoException();
                return true;
            case TRANSACTION_start:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.start();
                reply.writeNoException();
                return true;
            case TRANSACTION_pause:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.pause();
                reply.writeNoException();
                return true;
            case TRANSACTION_stop:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.stop();
                reply.writeNoException();
                return true;
            case TRANSACTION_isStarted:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                boolean result = this.isStarted();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            case TRANSACTION_setFocus:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.setFocus(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_cancelFocus:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.cancelFocus();
                reply.writeNoException();  
                return true;
            case TRANSACTION_hasFocus:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                boolean result2 = this.hasFocus();
                reply.writeNoException();
                reply.writeInt(result2 ? 1 : 0);
                return true;
            case TRANSACTION_setVolume:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.setVolume(data.readFloat());
                reply.writeNoException();
                return true;
            case TRANSACTION_getVolume:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                float result3 = this.getVolume();
                reply.writeNoException();
                reply.writeFloat(result3);
                return true;
            case TRANSACTION_setVolumeRate:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                this.setVolumeRate(data.readFloat());
                reply.writeNoException();
                return true;
            case TRANSACTION_getVolumeRate:
                data.enforceInterface("com.valmenix.relaxtime.player.IMediaPlaybackService");
                float result4 = this.getVolumeRate();
                reply.writeNoException();
                reply.writeFloat(result4);
                return true;
            }
            // Codes not listed fall through to Binder's own handling, which covers framework codes
            // and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION. Any sender must use the
         * same numbers, so changing one here without the sender breaks that call.
         */
        static final int TRANSACTION_addResId=1;
        static final int TRANSACTION_addResIdWithVolume=2;
        static final int TRANSACTION_removeResId=3;
        static final int TRANSACTION_clear=4;
        static final int TRANSACTION_start=5;
        static final int TRANSACTION_pause=6;
        static final int TRANSACTION_stop=7;
        static final int TRANSACTION_isStarted=8;
        static final int TRANSACTION_setFocus=9;
        static final int TRANSACTION_cancelFocus=10;
        static final int TRANSACTION_hasFocus=11;
        static final int TRANSACTION_setVolume=12;
        static final int TRANSACTION_getVolume=13;
        static final int TRANSACTION_setVolumeRate=14;
        static final int TRANSACTION_getVolumeRate=15;
    }
}
