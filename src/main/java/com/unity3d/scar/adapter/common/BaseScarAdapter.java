package com.unity3d.scar.adapter.common;

import adlistener.AdEventListener;

import adrequest.AdRequestConfig;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseScarAdapter implements ScarAdLoader {

    /**
     * Keyed by placement; a concurrent map, since loads and shows may touch it from different
     * threads.
     */
    public final ConcurrentHashMap adsByPlacement = new ConcurrentHashMap();

    public AdEventListener listener;

    public AdRequestConfig config;

    public final AdMetadata adMetadata;

    public BaseScarAdapter(AdMetadata adMetadata) {
        this.adMetadata = adMetadata;
    }
}
