package com.talnovex.Virtual.Laser.Simulator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
