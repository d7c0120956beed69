/*
 * Plain stand-in for the TV remote client's device side (TV discovery and the Anymote protocol; a
 * device, not rebuilt): discovery finds no TV, so no connection is ever made.
 */
package com.dalmevex.anymote.client;

import com.dalmevex.anymote.connection.TvDevice;
import com.ralvavan.familyfeud.AndroidPlatform;

import java.util.ArrayList;

public class AnymoteClientService {
    private static AnymoteClientService instance;
    private ClientListener clientListener;
    private InputListener inputListener;
    private TvDevice currentDevice;
    private AnymoteSender sender;

    public static AnymoteClientService getInstance(AndroidPlatform platform) {
        if (instance == null && platform != null) {
            instance = new AnymoteClientService();
        }
        return instance;
    }

    public void attachClientListener(ClientListener listener) {
        clientListener = listener;
    }

    public void attachInputListener(InputListener listener) {
        inputListener = listener;
    }

    public TvDevice getCurrentDevice() {
        return currentDevice;
    }

    public AnymoteSender getAnymoteSender() {
        return sender;
    }

    /**
     * Looks for TVs and offers what it found to the user.
     */
    public void selectDevice() {
        inputListener.onDiscoveringDevices();
        inputListener.onSelectDevice(new ArrayList<TvDevice>(), new DeviceSelectListener() {
            @Override
            public void onDeviceSelected(TvDevice device) {
                if (device != null) {
                    inputListener.attemptToConnect(device);
                    clientListener.onConnectionFailed();
                }
            }
        });
    }

    public void disconnect() {
        currentDevice = null;
        sender = null;
        if (clientListener != null) {
            clientListener.onDisconnected();
        }
    }
}
