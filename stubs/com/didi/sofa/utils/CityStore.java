/* Stand-in for the sofa utils city store (shortened com.didi.sofa.utils.a_2 in MerchantUpgradeManager): keeps the city id in the app's preferences. */
package com.didi.sofa.utils;

import android.content.Context;

public final class CityStore {
    private CityStore() {
    }

    public static void saveCityId(String cityId, Context context) {
        context.getSharedPreferences("sofa_city", Context.MODE_PRIVATE).edit().putString("city_id", cityId).apply();
    }

    public static String getCityId(Context context) {
        return context.getSharedPreferences("sofa_city", Context.MODE_PRIVATE).getString("city_id", "");
    }
}
