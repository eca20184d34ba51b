<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Preferences</title></head>
<body>
<p><a href="/support/admin/main">Main</a></p>
<h1>Preferences</h1>
<form id="parent">
	<label>Owner <input name="parent" value="system"></label> <button>Packages</button>
</form>
<ul id="packages"></ul>
<h2 id="pkg"></h2>
<table>
	<thead><tr><th>Name</th><th>Value</th><th>Description</th><th></th></tr></thead>
	<tbody id="rows"></tbody>
</table>
<script>
var base = '/support/admin/prefs/';

function cell(row, text) {
	var td = row.insertCell();
	td.textContent = text == null ? '' : text;
	return td;
}

function showRows(parent, pkg) {
	document.getElementById('pkg').textContent = pkg;
	fetch(base + 'index/' + encodeURIComponent(parent) + '/' + encodeURIComponent(pkg))
		.then(function (r) { return r.json(); })
		.then(function (items) {
			var rows = document.getElementById('rows');
			rows.innerHTML = '';
			items.forEach(function (item) {
				var row = rows.insertRow();
				cell(row, item.name);
				var input = document.createElement('input');
				input.value = item.value == null ? '' : item.value;
				cell(row, '').appendChild(input);
				cell(row, item.description);
				var save = document.createElement('button');
				save.textContent = 'Save';
				save.onclick = function () {
					fetch(base + 'item', {method: 'POST', body: new URLSearchParams({id: item.id, value: input.value})})
						.then(function (r) { return r.text(); })
						.then(function (answer) { save.textContent = answer === 'true' ? 'Saved' : 'Failed'; });
				};
				cell(row, '').appendChild(save);
			});
		});
}

document.getElementById('parent').onsubmit = function (event) {
	event.preventDefault();
	var parent = this.parent.value;
	fetch(base + 'index/' + encodeURIComponent(parent))
		.then(function (r) { return r.json(); })
		.then(function (packages) {
			var list = document.getElementById('packages');
			list.innerHTML = '';
			packages.forEach(function (pkg) {
				var link = document.createElement('a');
				link.href = '#';
				link.textContent = pkg;
				link.onclick = function () { showRows(parent, pkg); return false; };
				list.appendChild(document.createElement('li')).appendChild(link);
			});
		});
};
document.getElementById('parent').requestSubmit();
</script>
</body>
</html>
