package com.didi.app.nova.foundation.service;

import android.content.Context;

import com.didi.app.nova.foundation.Business;

/**
 * A service ServiceManager creates and registers: start receives the Business (on registration
 * and after each sign-in), stop ends it.
 */
public interface ServiceComponent {

    void start(Context context, Business business);

    void stop();
}
