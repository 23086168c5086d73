"""Stand-in servers of this machine, on https://127.0.0.1:443 with the certificate that start.sh
makes: the offers API of mobverify.com (/api/v1/?country=..&ctype=..) and a geo-IP web service
(host geoip.local, /json). Both answer from data.json, read anew on every request: the offers of a
country and ctype (404 where the country has none of that ctype, and a reply with no offers array
for a country that has no offers), and the country of the caller's address, found in a
table of address ranges (404 where no range holds it). Pictures are served from img/."""
import ipaddress
import json
import os
import ssl
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        with open(os.path.join(HERE, "data.json")) as f:
            data = json.load(f)
        if self.headers.get("Host", "").split(":")[0] == "geoip.local":
            address = ipaddress.ip_address(self.client_address[0])
            country = next((c for net, c in data["geoip"].items() if address in ipaddress.ip_network(net)), None)
            return self.answer(country and json.dumps({"countryCode": country}).encode())
        if url.path.startswith("/img/"):
            path = os.path.join(HERE, "img", os.path.basename(url.path))
            return self.answer(os.path.isfile(path) and open(path, "rb").read(), "image/png")
        if url.path == "/api/v1/":
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            if query.get("country") not in data["offers"]:
                return self.answer(b"{}")
            offers = data["offers"][query["country"]].get(query.get("ctype"))
            return self.answer(offers is not None and json.dumps({"offers": offers}).encode())
        self.answer(None)

    def answer(self, body, kind="application/json"):
        self.send_response(200 if body else 404)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body or b"")))
        self.end_headers()
        self.wfile.write(body or b"")


server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(os.path.join(HERE, "tmp", "cert.pem"), os.path.join(HERE, "tmp", "key.pem"))
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
