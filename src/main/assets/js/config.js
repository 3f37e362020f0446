// The backend's address for the pages that call it (the same server as the app's Constant.URL_DEV).
window.BACKEND = 'https://backend.example/conference/';

// Posts the form to the backend; a login it answers goes to native's loginSuccess, a refusal shows.
function loginAt(path, form) {
    var message = document.getElementById('message');
    fetch(window.BACKEND + path, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify(form)})
        .then(function (response) { return response.json(); })
        .then(function (answer) {
            if (answer.code !== 0) {
                message.textContent = answer.msg;
                return;
            }
            WebViewJavascriptBridge.callHandler('loginSuccess', {token: answer.result.token, userRoleIds: answer.result.userRoleIds});
        })
        .catch(function () { message.textContent = '服务器异常'; });
}
