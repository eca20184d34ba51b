<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>QR-code login</title></head>
<body>
<h1>Log in with your phone</h1>
<p>Scan this code with the phone application.</p>
<img id="shape" alt="QR code">
<p id="state"></p>
<p><a href="/admin/login">Log in with a password</a></p>
<script>
var base = '/mobile/qrshape/';
var state = document.getElementById('state');

function poll() {
	fetch(base + 'login/fetchdata').then(function (r) { return r.json(); })
		.then(function (data) {
			if (!data.j_username) {
				setTimeout(poll, 2000);
				return;
			}
			fetch(base + 'login/cleardata', {method: 'POST'})
				.then(function () {
					return fetch('/j_spring_security_check', {method: 'POST',
						body: new URLSearchParams({j_username: data.j_username, j_password: data.j_password, login_type: 'qrcode'})});
				})
				.then(function (r) { return r.json(); })
				.then(function (answer) {
					if (answer.loginState === 'success') {
						location.href = answer.defaultTargetUrl;
					} else {
						state.textContent = answer.errorMsg;
					}
				});
		});
}

fetch(base + 'maker', {method: 'POST'})
	.then(function () { return fetch(base + 'fetchShapePath'); })
	.then(function (r) { return r.text(); })
	.then(function (path) {
		document.getElementById('shape').src = path + '?' + Date.now();
		poll();
	});
</script>
</body>
</html>
