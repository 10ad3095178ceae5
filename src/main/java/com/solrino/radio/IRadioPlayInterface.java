/*
 * Commands to the radio play service as a binder interface: playback control, play info and queue,
 * mode, looping, volume and auto-play settings, position queries and callback registration. The
 * nested Stub is the service side: it registers itself under its descriptor, and asInterface finds
 * the same object again from an IBinder through queryLocalInterface, so each command is a direct
 * method call within the process.
 */
package com.solrino.radio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.solrino.radio.play.forground.RadioPlayInfo;

/**
 * The commands RadioPlayService takes from RadioPlayServiceManager through its binder. The service
 * runs in the app's own process, so the binder is always the local Stub.
 */
public interface IRadioPlayInterface extends IInterface {

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void skipToNext() throws RemoteException;

    void skipToPrevious() throws RemoteException;

    void release() throws RemoteException;

    void setPlayMode(int mode) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getDuration() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    /**
     * Registered callbacks receive the IRadioPlayCallback events; unregisterCallback takes the
     * same object back.
     */
    void registerCallback(IRadioPlayCallback callback) throws RemoteException;

    void unregisterCallback(IRadioPlayCallback callback) throws RemoteException;

    void addPlayInfo(RadioPlayInfo playInfo) throws RemoteException;

    void setAutoPlay(boolean autoPlay) throws RemoteException;

    void seekTo(long position) throws RemoteException;

    void setAutoPlayDelayed(boolean rightNow, int offset) throws RemoteException;

    void setLooping(boolean looping) throws RemoteException;

    void setRepeatMode(int mode) throws RemoteException;

    void setVolume(int action) throws RemoteException;

    void setPlayInfo(RadioPlayInfo info) throws RemoteException;

    long queryPosition(int type, long param, boolean status) throws RemoteException;

    abstract class Stub extends Binder implements IRadioPlayInterface {

        private static final String DESCRIPTOR = "com.solrino.radio.IRadioPlayInterface";

        public Stub() {
            // Without this registration queryLocalInterface could not find the Stub.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRadioPlayInterface asInterface(IBinder binder) {
            // A null binder gives null; the cast relies on the local object implementing this
            // interface.
            return binder == null ? null : (IRadioPlayInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
