package com.dalteza.fusionapplication.data.api;

import java.util.Observable;

/**
 * An answer channel of ApiManager: the screen that asked observes it and gets the parsed model,
 * or null when the call failed.
 */
public abstract class DataObservable extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
