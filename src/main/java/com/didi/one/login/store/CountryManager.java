/*
 * Builds the phone-number rule for the current locale from LocaleHelper.getCountryCode. Code 852
 * gives "+852" with mask "xxxx xxxx", and 886 gives "+886" with "xxxx xxx xxx". Any other code
 * falls back to "+86" with "xxx xxxx xxxx" and the prefix "1". A rule is created afresh on each
 * call and takes its display name from a string resource, so a Context is required. The class is a
 * lazily created singleton that also keeps a list of country-list listeners, made on first
 * registration.
 */
package com.didi.one.login.store;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.login.locale.LocaleHelper;
import com.didi.one.login.model.CountryRule;
import com.didi.one.login.publiclib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CountryManager {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed instance to
     * other threads.
     */
    private static volatile CountryManager instance;
    private String defaultCode = "";
    private List<GetCoutryFinishListener> listeners;
    private AtomicBoolean requesting = new AtomicBoolean(false);

    public static CountryManager getInstance() {
        if (instance == null) {
            synchronized (CountryManager.class) {
                if (instance == null) {
                    instance = new CountryManager();
                }
            }
        }
        return instance;
    }

    public CountryRule getCountryRule(Context context) {

        return buildCountryRule(context);
    }


    /**
     * Returns null when context is null; otherwise every branch returns a new rule. In each rule
     * the length argument equals the number of x positions in the mask, e.g. 11 for "xxx xxxx
     * xxxx".
     */
    private CountryRule buildCountryRule(Context context) {

        CountryRule countryRule = null;

        if (context != null) {

            switch (LocaleHelper.getCountryCode()) {
                case 852:

                    countryRule = new CountryRule(context.getString(R.string.one_login_str_default_country),
                            "+852", 852, null, 8, "xxxx xxxx", null);
                    break;
                case 886:

                    countryRule = new CountryRule(context.getString(R.string.one_login_str_default_country),
                            "+886", 886, null, 10, "xxxx xxx xxx", null);
                    break;
                default:
                    countryRule = new CountryRule(context.getString(R.string.one_login_str_default_country),
                            "+86", 86, null, 11, "xxx xxxx xxxx", new String[]{"1"});
                    break;
            }
        }

        return countryRule;
    }


    public String getCountryCode(Context context) {

        // Falls back to "+86" when the rule's code is null or empty.
        return TextUtils.isEmpty(getCountryRule(context).code) ? "+86" : getCountryRule(context).code;
    }

    public interface GetCoutryFinishListener {
        void finish(List<CountryRule> countryRules);
    }

    /**
     * The list is created on the first call; null listeners are ignored and the same listener can
     * be added more than once.
     */
    public void addListener(GetCoutryFinishListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes one matching entry per call, so a listener added twice needs two removals.
     */
    public void removeListener(GetCoutryFinishListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

}
