/*
 * Builds the Business from a Context; AppInitializer keeps only the last factory's result.
 */
package com.didi.app.nova.foundation.application;

import android.content.Context;

import com.didi.app.nova.foundation.Business;

/**
 * 业务创建器
 */
public interface BusinessFactory {

    public Business createBusiness(Context context);

}
