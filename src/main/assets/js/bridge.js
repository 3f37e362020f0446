// Page side of the JS bridge: the native side posts each message to WebViewJavascriptBridge._fromNative,
// and the page reaches native through the AndroidBridge interface.
(function () {
    var handlers = {}, callbacks = {}, defaultHandler = null, uid = 0;

    function post(message) {
        window.AndroidBridge.postMessage(JSON.stringify(message));
    }

    function toNative(handlerName, data, callback) {
        var message = {data: typeof data === 'string' ? data : JSON.stringify(data === undefined ? {} : data)};
        if (handlerName) {
            message.handlerName = handlerName;
        }
        if (callback) {
            message.callbackId = 'page_' + (++uid);
            callbacks[message.callbackId] = callback;
        }
        post(message);
    }

    window.WebViewJavascriptBridge = {
        init: function (handler) {
            defaultHandler = handler;
        },
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        callHandler: toNative,
        send: function (data, callback) {
            toNative(null, data, callback);
        },
        _fromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var reply = function (data) {
                if (message.callbackId) {
                    post({responseId: message.callbackId, responseData: data});
                }
            };
            var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;
            if (handler) {
                handler(message.data, reply);
            }
        }
    };
})();
