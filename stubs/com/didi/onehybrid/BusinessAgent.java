// Stand-in for the onehybrid SDK's com.didi.onehybrid.BusinessAgent: the app's say over which page
// urls may call the bridges (isWhiteUrl) and which Apollo toggle filters offline resources.
package com.didi.onehybrid;

import android.content.Context;

public abstract class BusinessAgent {

    protected final Context context;

    public BusinessAgent(Context context) {
        this.context = context;
    }

    public abstract boolean isWhiteUrl(Context context, String url);

    public abstract String getResFilterApolloName();
}
