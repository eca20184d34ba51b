<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Logs</title></head>
<body>
<p><a href="/support/admin/main">Main</a></p>
<h1>Logs</h1>
<form id="range">
	<label>From <input type="datetime-local" name="from" required></label>
	<label>To <input type="datetime-local" name="to" required></label>
	<button>Show</button>
</form>
<table>
	<thead><tr><th>Time</th><th>Severity</th><th>Host</th><th>Tag</th><th>Message</th><th></th></tr></thead>
	<tbody id="rows"></tbody>
</table>
<p>
	<button id="previous">Previous</button> <span id="position"></span> <button id="next">Next</button>
</p>
<script>
var base = '/support/admin/log/';
var form = document.getElementById('range');
var page = 0;

function cell(row, text) {
	var td = row.insertCell();
	td.textContent = text == null ? '' : text;
	return td;
}

function load() {
	var query = new URLSearchParams({from: form.from.value, to: form.to.value});
	fetch(base + 'list/' + page + '?' + query).then(function (r) { return r.json(); })
		.then(function (data) {
			var rows = document.getElementById('rows');
			rows.innerHTML = '';
			data.content.forEach(function (log) {
				var row = rows.insertRow();
				cell(row, new Date(log.time).toLocaleString());
				cell(row, log.serverity);
				cell(row, log.hostname);
				cell(row, log.tag);
				cell(row, log.message);
				var remove = document.createElement('button');
				remove.textContent = 'Delete';
				remove.onclick = function () {
					fetch(base + encodeURIComponent(log.id), {method: 'DELETE'}).then(load);
				};
				cell(row, '').appendChild(remove);
			});
			document.getElementById('position').textContent = 'page ' + (data.number + 1) + ' of ' + data.totalPages
				+ ', ' + data.totalElements + ' entries';
			document.getElementById('previous').disabled = data.first;
			document.getElementById('next').disabled = data.last;
		});
}

form.onsubmit = function (event) {
	event.preventDefault();
	page = 0;
	load();
};
document.getElementById('previous').onclick = function () { page--; load(); };
document.getElementById('next').onclick = function () { page++; load(); };
</script>
</body>
</html>
