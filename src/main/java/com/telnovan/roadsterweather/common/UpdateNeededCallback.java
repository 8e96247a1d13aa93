package com.telnovan.roadsterweather.common;

//a trivial interface that allows the different Views to update their state based on changes in others
public interface UpdateNeededCallback
{
    /**
     * Takes no arguments, so the receiver must reread whatever state changed.
     */
    public void onUpdateNeeded();
}
