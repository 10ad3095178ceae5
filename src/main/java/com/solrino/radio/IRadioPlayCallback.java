/*
 * Events the play service pushes to a registered client: loading, preparation, buffering, time,
 * track, title, duration, seek, completion, stop and errors, several tagged with a set id. The
 * nested Stub is the client side: it registers itself under its descriptor so that asInterface can
 * map an IBinder back to the same object through queryLocalInterface, and calls then run as plain
 * method calls in the same process.
 */
package com.solrino.radio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the radio play service sends back to the client that registered with it. The service
 * runs in the app's own process, so the binder is always the local Stub.
 */
public interface IRadioPlayCallback extends IInterface {

    void onStop() throws RemoteException;

    void onLoadingChanged(boolean playing) throws RemoteException;

    void onPrepared() throws RemoteException;

    void onBufferUpdate(int what, int extra) throws RemoteException;

    void onTimeUpdate(long current, long duration, long radioSetId) throws RemoteException;

    void onCompletion() throws RemoteException;

    void onError(int what, int extra) throws RemoteException;

    void onTrackChanged(String title, long duration) throws RemoteException;

    void onDurationChanged(long time) throws RemoteException;

    void onSeek(long setId, boolean isPlay) throws RemoteException;

    void onTitleChanged(String message) throws RemoteException;

    void onBufferedPosition(long setId) throws RemoteException;

    abstract class Stub extends Binder implements IRadioPlayCallback {

        private static final String DESCRIPTOR = "com.solrino.radio.IRadioPlayCallback";

        public Stub() {
            // Registers this object so queryLocalInterface finds it under DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRadioPlayCallback asInterface(IBinder binder) {
            // A null binder, or one with no local interface under DESCRIPTOR, gives null.
            return binder == null ? null : (IRadioPlayCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder.
            return this;
        }
    }
}
