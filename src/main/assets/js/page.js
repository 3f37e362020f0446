// A plain page: shows what native passes to each handler the page registers, and offers a button
// for each native handler, sending the keys native reads (filled from what native passed, editable).
function page(title, shows, calls) {
    var bridge = window.WebViewJavascriptBridge, known = {}, replies = {};
    document.title = title;
    var body = document.body;
    body.innerHTML = '<h3>' + title + '</h3><div id="calls"></div><pre id="log"></pre>';
    var log = document.getElementById('log');

    function show(name, data) {
        log.textContent = name + ': ' + data + '\n' + log.textContent;
        try {
            var values = JSON.parse(data);
            for (var key in values) {
                if (values[key] !== null && typeof values[key] !== 'object') {
                    known[key] = String(values[key]);
                    var input = document.getElementById('key_' + key);
                    if (input) {
                        input.value = known[key];
                    }
                }
            }
        } catch (e) {
        }
    }

    bridge.init(function (data) {
        show('message', data);
    });
    shows.forEach(function (name) {
        bridge.registerHandler(name, function (data, reply) {
            show(name, data);
            if (name === 'turnLogin') {
                // answered only when the login has expired
                replies.turnLogin = reply;
            } else {
                reply('ok');
            }
        });
    });
    if (shows.indexOf('turnLogin') >= 0) {
        calls['重新登录'] = null;
    }

    var area = document.getElementById('calls');
    Object.keys(calls).forEach(function (name) {
        var box = document.createElement('div');
        (calls[name] || []).forEach(function (key) {
            var input = document.createElement('input');
            input.id = 'key_' + key + (document.getElementById('key_' + key) ? '_' + name : '');
            input.placeholder = key;
            input.value = known[key] || '';
            box.appendChild(input);
        });
        var button = document.createElement('button');
        button.textContent = name;
        button.onclick = function () {
            if (name === '重新登录') {
                if (replies.turnLogin) {
                    replies.turnLogin('1');
                }
                return;
            }
            var data = {};
            box.querySelectorAll('input').forEach(function (input) {
                var value = input.value;
                // id lists are JSON arrays such as [1,2]
                data[input.placeholder] = /^\[.*\]$/.test(value) ? JSON.parse(value) : value;
            });
            bridge.callHandler(name, data, function (response) {
                show(name + ' 返回', response);
            });
        };
        box.appendChild(button);
        area.appendChild(box);
    });
}
