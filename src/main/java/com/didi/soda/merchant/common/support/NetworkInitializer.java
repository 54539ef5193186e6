/*
 * Prepares the networking stack at application start. initialize first sets up the wireless
 * security SDK, then the NetEngine singleton with the Apollo and Omega adapters and a statistics
 * callback. Finally it enables HTTP DNS for the environment's base URL. The security SDK is set up
 * before HTTP DNS, whose signature generator calls WirelessSecurity.sign.
 */
package com.didi.soda.merchant.common.support;

import android.content.Context;
import android.util.Log;

import com.didi.hotpatch.Hack;
import com.didi.one.login.LoginFacade;
import com.didi.security.wireless.DAQException;
import com.didi.security.wireless.WirelessSecurity;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didichuxing.omega.sdk.init.OmegaTracker;

import fensalia.StatisticalContext;

import selvolor.HttpDnsManager;
import selvolor.model.DnsConfig;
import selvolor.sign.SignatureGenerator;

import didinet.NetEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkInitializer {
    public static void initialize(Context appCtx) {

        try {
            WirelessSecurity.init(appCtx, "", null);
        } catch (DAQException e) {
            e.printStackTrace();
        }
        NetEngine engine = NetEngine.getInstance();
        engine.init(appCtx);
        engine.setApolloAPI(new ApolloWrapper());
        engine.setTrackerAPI(new OmegaTrackerAdapter());
        engine.setStatisticalCallback(NetworkInitializer::reportStatistics);

        initHttpDns(appCtx);
    }

    final static void reportStatistics(final StatisticalContext statistics) {
        Map<String, Object> params = new HashMap<>();
        // The request URL is put first; fillStatisticalData then adds its fields into the same map
        // before the map goes to OmegaTracker.
        params.put("url", statistics.getRequest().url().toUrl().toString());
        statistics.fillStatisticalData(params);

        OmegaTracker.reportNetStatistics(params);
    }

    private static void initHttpDns(Context context) {

        List<String> domainList = new ArrayList<>();
        // Only the current environment's base URL is listed for HTTP DNS, and it is read once,
        // here at init.
        domainList.add(RepoAccess.getRepo(EnvironmentRepo.class).getBaseUrl());

        DnsConfig config = new DnsConfig();
        config.domains = domainList;
        // The user id is captured at init time.
        config.uid = LoginFacade.getUserId();

        HttpDnsManager.getInstance().setEnabled(true);
        HttpDnsManager.getInstance().init(context, config, new SignatureGenerator() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public String genSig(final Map<String, String> params) {
                String sig = WirelessSecurity.sign(params, "sig_err");
                Log.d("Dns", "sig:" + params);
                // The second argument to sign is the value compared here, and a result equal to it
                // is turned into null instead of being returned as a signature.
                return "sig_err".equals(sig) ? null : sig;
            }
        }, new HttpDnsDelegate());
    }
}
