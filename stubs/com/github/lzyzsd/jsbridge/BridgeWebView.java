/*
 * Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): a WebView that carries named calls
 * both ways. Native to page: each message is evaluated as WebViewJavascriptBridge._fromNative(json)
 * in the page (the page script is assets/js/bridge.js); calls made before the page has finished
 * loading wait until it has. Page to native: the page script calls the JavaScript interface
 * "AndroidBridge" with postMessage(json), where json is {handlerName, data, callbackId} for a call or
 * {responseId, responseData} for an answer.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<String> queued = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private boolean loaded;
    private long nextId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccessFromFileURLs(true);
        getSettings().setAllowUniversalAccessFromFileURLs(true);
        addJavascriptInterface(this, "AndroidBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                for (String message : queued) {
                    dispatch(message);
                }
                queued.clear();
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        loaded = false;
        super.loadUrl(url);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        toPage(handlerName, data, callBack);
    }

    public void send(String data) {
        toPage(null, data, null);
    }

    private void toPage(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }
        message.put("data", data);
        if (callBack != null) {
            String id = "native_" + (++nextId);
            callbacks.put(id, callBack);
            message.put("callbackId", id);
        }
        if (loaded) {
            dispatch(message.toJSONString());
        } else {
            queued.add(message.toJSONString());
        }
    }

    private void dispatch(String message) {
        sent.add(message);
        evaluateJavascript("WebViewJavascriptBridge._fromNative(" + message + ");", null);
    }

    /** The messages evaluated into the page so far, oldest first. */
    public List<String> messagesToPage() {
        return new ArrayList<>(sent);
    }

    /** The page script's entry: runs the call or answer on the main thread. */
    @JavascriptInterface
    public void postMessage(String json) {
        JSONObject message = JSONObject.parseObject(json);
        main.post(() -> fromPage(message));
    }

    private void fromPage(JSONObject message) {
        String responseId = message.getString("responseId");
        if (responseId != null) {
            CallBackFunction callBack = callbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.getString("responseData"));
            }
            return;
        }
        String callbackId = message.getString("callbackId");
        CallBackFunction answer = callbackId == null ? data -> { } : data -> {
            JSONObject response = new JSONObject();
            response.put("responseId", callbackId);
            response.put("responseData", data);
            dispatch(response.toJSONString());
        };
        String name = message.getString("handlerName");
        BridgeHandler handler = name == null ? defaultHandler : handlers.get(name);
        if (handler != null) {
            handler.handler(message.getString("data"), answer);
        }
    }
}
