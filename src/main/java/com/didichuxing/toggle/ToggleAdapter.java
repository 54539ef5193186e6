/*
 * Answers toggle queries by passing each call to the static Apollo toggle lookup for the given
 * key.
 */
package com.didichuxing.toggle;

import com.didi.hotpatch.Hack;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.init.toggle.ToggleProvider;

public class ToggleAdapter implements ToggleProvider {
    public ToggleAdapter() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public boolean isOpen(String key) {
        return Apollo.getToggle(key).isEnabled();
    }

    @Override
    public <T> T getParam(final String selectedKey, final String name, T defaultValue) {

        // Looks up the toggle named selectedKey, then reads the parameter called name from its
        // params, passing defaultValue for the params lookup to fall back on.
        return Apollo.getToggle(selectedKey).getParams().getValue(name, defaultValue);//参数为参数名、默认值
    }
}
