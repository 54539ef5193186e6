package com.didi.soda.merchant.common.model;

import java.io.Serializable;

/**
 * One server environment: the API, H5 and message gateway URLs and the push host the app talks
 * to. EnvironmentRepo builds the known ones and stores the chosen one.
 */
public class Environment implements Serializable {
    public String name;
    public String apiUrl;
    public String h5Url;
    public String h5ResourceUrl;
    public String messageApiUrl;
    public String pushHost;
    public String pushPort;
    public boolean isDebug;
    public boolean isRelease;
    public boolean isPassportDebug;
}
