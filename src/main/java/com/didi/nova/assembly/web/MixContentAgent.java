/*
 * Decides which http or https URLs the hybrid web container treats as mixed-content exceptions, by
 * matching the URL host against a list that subclasses supply. It also answers the container's
 * whitelist and resource-filter queries. isWhiteUrl reports true for every URL, and
 * getResFilterApolloName returns an empty string. Subclasses change the result by overriding
 * getMixContentWhiteList.
 */
package com.didi.nova.assembly.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.onehybrid.BusinessAgent;
import com.didi.sdk.logging.Logger2;

import java.util.List;

public class MixContentAgent extends BusinessAgent {

    private Logger2 logger = LoggerProvider.getLogger("WebPage");

    public MixContentAgent(Context context) {
        super(context);
    }

    private boolean checkWhiteUrl(Context context, String url) {
        return true;
    }

    private String getDefaultFilterApolloName() {
        return "";
    }

    protected List<String> getMixContentWhiteList() {
        return null;
    }

    public boolean isMixContentUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 先去掉后面的参数
        int index = url.indexOf("?");
        if (index > -1) {
            url = url.substring(0, index);
        }
        // 只有http开头的才过滤
        if (!url.startsWith("http")) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        logger.info("MixContent : " + host);
        List<String> whiteList = getMixContentWhiteList();
        // A null or empty list means no URL counts as mixed content.
        if (whiteList != null && whiteList.size() > 0) {
            for (String mixWhite : whiteList) {
                logger.info("mixWhite : " + mixWhite.toLowerCase());
                if (mixWhite.toLowerCase().contains(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isWhiteUrl(Context context, String url) {
        return checkWhiteUrl(context, url);
    }

    @Override
    public String getResFilterApolloName() {
        return getDefaultFilterApolloName();
    }
}
