// Page side of com.dalnotor.h5game.jsbridge.BridgeWebView, injected when a page has loaded.
// Each message goes to native code as a jsbridge://message/ URL holding its JSON; native code
// answers and calls in through WebViewJavascriptBridge._handleMessageFromNative(message).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var uniqueId = 0;

    function send(message) {
        var frame = document.createElement('iframe');
        frame.style.display = 'none';
        frame.src = 'jsbridge://message/' + encodeURIComponent(JSON.stringify(message));
        document.documentElement.appendChild(frame);
        setTimeout(function () {
            document.documentElement.removeChild(frame);
        }, 0);
    }

    window.WebViewJavascriptBridge = {
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, callback) {
            var message = {handlerName: handlerName, data: data};
            if (callback) {
                message.callbackId = 'js_' + (++uniqueId);
                callbacks[message.callbackId] = callback;
            }
            send(message);
        },
        _handleMessageFromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, function (responseData) {
                    if (message.callbackId) {
                        send({responseId: message.callbackId, responseData: responseData});
                    }
                });
            }
        }
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
