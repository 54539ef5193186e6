// Stand-in for the onehybrid SDK's com.didi.onehybrid.container.FusionWebView: the web view that
// carries the JS bridges. A page calls a bridge through the JS object "Fusion":
//   Fusion.invoke('{"module":"Merchant","method":"getUserInfo","args":[...],"id":7}')
// The call is run on the main thread: the module registered under that name (FusionEnv) is created
// once per web view, its @JsInterface method of that name gets the args in order (a CallbackFunction
// parameter takes no arg: it is the page's callback for "id"), and whatever the method hands its
// callback goes back to the page as Fusion.onCallback(id, [args...]).
package com.didi.onehybrid.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.FusionEnv;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FusionWebView extends WebView implements HybridableContainer {

    public static final String JS_NAME = "Fusion";
    private static final String TAG = "FusionWebView";

    private final Map<String, BaseHybridModule> modules = new HashMap<>();

    public FusionWebView(Context context) {
        this(context, null);
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), JS_NAME);
    }

    @Override
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public WebView getWebView() {
        return this;
    }

    /** The object a page reaches as window.Fusion; WebView calls it off the main thread. */
    public final class PageBridge {
        @JavascriptInterface
        public void invoke(final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    private void dispatch(String message) {
        String id = null;
        try {
            JSONObject call = new JSONObject(message);
            id = call.has("id") ? call.getString("id") : null;
            String moduleName = call.getString("module");
            String methodName = call.getString("method");
            JSONArray args = call.optJSONArray("args");
            if (FusionEnv.getConfig() != null && FusionEnv.getConfig().getBusinessAgent() != null
                    && !FusionEnv.getConfig().getBusinessAgent().isWhiteUrl(getContext(), getUrl())) {
                throw new IllegalStateException("page not allowed to call bridges: " + getUrl());
            }
            BaseHybridModule module = moduleFor(moduleName);
            Method method = findMethod(module.getClass(), methodName);
            method.invoke(module, buildArgs(method.getParameterTypes(), args == null ? new JSONArray() : args, id));
        } catch (Exception e) {
            Log.w(TAG, "bridge call failed: " + message, e);
            if (id != null) {
                JSONObject error = new JSONObject();
                try {
                    error.put("errno", -1);
                    error.put("errmsg", String.valueOf(e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e));
                } catch (JSONException ignored) {
                }
                sendCallback(id, new Object[]{error});
            }
        }
    }

    private BaseHybridModule moduleFor(String name) throws Exception {
        BaseHybridModule module = modules.get(name);
        if (module == null) {
            Class<? extends BaseHybridModule> moduleClass = FusionEnv.getModule(name);
            if (moduleClass == null) {
                throw new IllegalArgumentException("no module registered as " + name);
            }
            module = moduleClass.getConstructor(HybridableContainer.class).newInstance(this);
            modules.put(name, module);
        }
        return module;
    }

    private static Method findMethod(Class<?> moduleClass, String name) {
        for (Method method : moduleClass.getMethods()) {
            JsInterface jsInterface = method.getAnnotation(JsInterface.class);
            if (jsInterface != null && Arrays.asList(jsInterface.value()).contains(name)) {
                return method;
            }
        }
        throw new IllegalArgumentException("no method " + name + " in " + moduleClass.getSimpleName());
    }

    /** A missing arg becomes null (0/false for primitives); a CallbackFunction takes none. */
    private Object[] buildArgs(Class<?>[] types, JSONArray args, final String id) {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (CallbackFunction.class.isAssignableFrom(type)) {
                values[i] = id == null ? null : new CallbackFunction() {
                    @Override
                    public void onCallBack(Object... answer) {
                        sendCallback(id, answer);
                    }
                };
                continue;
            }
            Object arg = args.opt(next++);
            if (arg == JSONObject.NULL) {
                arg = null;
            }
            if (type == JSONObject.class) {
                values[i] = arg instanceof JSONObject ? arg : null;
            } else if (type == JSONArray.class) {
                values[i] = arg instanceof JSONArray ? arg : null;
            } else if (type == String.class) {
                values[i] = arg == null ? null : String.valueOf(arg);
            } else if (type == int.class || type == Integer.class) {
                values[i] = arg instanceof Number ? ((Number) arg).intValue() : (type == int.class ? 0 : null);
            } else if (type == long.class || type == Long.class) {
                values[i] = arg instanceof Number ? ((Number) arg).longValue() : (type == long.class ? 0L : null);
            } else if (type == double.class || type == Double.class) {
                values[i] = arg instanceof Number ? ((Number) arg).doubleValue() : (type == double.class ? 0d : null);
            } else if (type == boolean.class || type == Boolean.class) {
                values[i] = arg instanceof Boolean ? arg : (type == boolean.class ? false : null);
            } else {
                values[i] = arg;
            }
        }
        return values;
    }

    private void sendCallback(final String id, Object[] answer) {
        JSONArray args = new JSONArray();
        if (answer != null) {
            for (Object a : answer) {
                args.put(JSONObject.wrap(a));
            }
        }
        final String script = "javascript:" + JS_NAME + ".onCallback(" + JSONObject.quote(id) + "," + args + ")";
        Runnable send = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        };
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            send.run();
        } else {
            post(send);
        }
    }
}
