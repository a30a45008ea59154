/*
 * X5 web view with a horizontal progress bar and a prompt()-based bridge to the static methods of
 * NativeJsScope. After each page finishes, a script defines window.HostApp, whose functions pass a
 * JSON call description to prompt(). onJsPrompt hands that to callNative only when the calling
 * page's host equals the host recorded by this class's loadUrl. The call's text result becomes
 * prompt()'s return value. Title and page-finished events go on to one WebListener.
 */
package com.tl.commonlibrary.ui.web_tbs;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.web.NativeJsScope;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * X5 web view with a thin progress bar on top. Pages reach the static methods of
 * {@link NativeJsScope} through the object {@value #JS_NAME}: each call is sent with prompt() as
 * {"method":name,"args":[...]} and run here with the web view as first argument.
 */
public class ProgressWebView extends WebView {
    /**
     * Also serves as the guard that stops the script from defining the object twice on one page.
     */
    public static final String JS_NAME = "HostApp";

    private ProgressBar progressBar;
    private WebListener webListener;
    /**
     * Host of the last address, other than a javascript: one, given to this class's loadUrl; pages
     * on any other host get "" from every bridge call.
     */
    private String trustedHost;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.web_progress_height)));

        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this view through the base class's loadUrl, so trustedHost keeps
                // the host from the last address given through this class's loadUrl.
                ProgressWebView.super.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // view is this web view, so the call goes through the loadUrl override;
                // rememberHost skips javascript: addresses and leaves trustedHost unchanged.
                view.loadUrl(injectScript());
                if (webListener != null) {
                    webListener.onPageFinished(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again for any lower value.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webListener != null) {
                    webListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // url is the page that called prompt(). A null url or host, or any host other than
                // trustedHost, gets "". Returning true marks the prompt as handled, so confirm()'s
                // text becomes prompt()'s return value.
                String host = url == null ? null : Uri.parse(url).getHost();
                result.confirm(host != null && host.equals(trustedHost) ? callNative(view, message) : "");
                return true;
            }
        });
    }

    public void setWebListener(WebListener webListener) {
        this.webListener = webListener;
    }

    @Override
    public void loadUrl(String url) {
        rememberHost(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        rememberHost(url);
        super.loadUrl(url, headers);
    }

    private void rememberHost(String url) {
        // An address without a host sets trustedHost to null, which then matches no caller.
        if (url != null && !url.startsWith("javascript:")) {
            trustedHost = Uri.parse(url).getHost();
        }
    }

    /**
     * Script that defines window.HostApp with one function per NativeJsScope method.
     */
    static String injectScript() {
        // The LinkedHashSet keeps one quoted entry per overloaded name, in the order getMethods()
        // gives them.
        Set<String> names = new LinkedHashSet<>();
        for (Method m : NativeJsScope.class.getMethods()) {
            // getMethods() lists public methods only, including inherited ones; the
            // declaring-class test keeps just the static methods written in NativeJsScope.
            if (Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() == NativeJsScope.class) {
                names.add("\"" + m.getName() + "\"");
            }
        }
        return "javascript:(function(){if(window." + JS_NAME + ")return;var o={};"
                + "[" + android.text.TextUtils.join(",", names) + "].forEach(function(n){o[n]=function(){"
                + "return prompt(JSON.stringify({method:n,args:Array.prototype.slice.call(arguments)}));};});"
                + "window." + JS_NAME + "=o;})()";
    }

    /**
     * Runs the NativeJsScope method named in the message whose parameter count matches the
     * arguments. Returns the result as text, or "" when there is none or the call fails.
     */
    static String callNative(WebView view, String message) {
        try {
            // A message that is not a JSON object, or that has no string "method", throws and ends
            // in the catch below with "".
            JsonObject call = new Gson().fromJson(message, JsonObject.class);
            String name = call.get("method").getAsString();
            JsonArray args = call.has("args") ? call.getAsJsonArray("args") : new JsonArray();
            for (Method m : NativeJsScope.class.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                // Takes the first public static method with that name and one more parameter than
                // there are arguments; that first parameter receives the web view. For example,
                // {"method":"m","args":[1,"a"]} needs a static m with three parameters.
                if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers()) || types.length != args.size() + 1) {
                    continue;
                }
                Object[] values = new Object[types.length];
                values[0] = view;
                for (int i = 1; i < types.length; i++) {
                    values[i] = convert(args.get(i - 1), types[i]);
                }
                Object ret = m.invoke(null, values);
                return ret == null ? "" : String.valueOf(ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also the result when no method matches.
        return "";
    }

    private static Object convert(JsonElement value, Class<?> type) {
        // A missing or null argument becomes null for object types; for primitive types it is
        // converted from 0, so int, long, double and float get 0.
        if (value == null || value.isJsonNull()) {
            return type.isPrimitive() ? convert(new com.google.gson.JsonPrimitive(0), type) : null;
        }
        if (type == int.class || type == Integer.class) return value.getAsInt();
        if (type == long.class || type == Long.class) return value.getAsLong();
        if (type == double.class || type == Double.class) return value.getAsDouble();
        if (type == float.class || type == Float.class) return value.getAsFloat();
        if (type == boolean.class || type == Boolean.class) return value.getAsBoolean();
        // Any other type receives text: a JSON string or number in its string form, and an object
        // or array as JSON text.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
