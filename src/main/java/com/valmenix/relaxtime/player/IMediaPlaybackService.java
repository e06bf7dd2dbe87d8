package com.valmenix.relaxtime.player;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the playback service. Each method maps to a TRANSACTION_ code in
 * IMediaPlaybackService$Stub and may throw RemoteException across processes.
 */
public interface IMediaPlaybackService extends IInterface {
    void addResId(int resId) throws RemoteException;
    void addResIdWithVolume(int resId, float volume) throws RemoteException;
    void removeResId(int resId) throws RemoteException;
    void clear() throws RemoteException;
    void start() throws RemoteException;
    void pause() throws RemoteException;
    void stop() throws RemoteException;
    boolean isStarted() throws RemoteException;
    void setFocus(int resid)throws RemoteException;
    void cancelFocus() throws RemoteException;
    boolean hasFocus() throws RemoteException;
    void setVolume(float volume) throws RemoteException;
    float getVolume() throws RemoteException;
    void setVolumeRate(float volumeRate) throws RemoteException;
    float getVolumeRate() throws RemoteException;
}
