-- The XMPP server the push-message test starts on this machine (msgHost:msgPort): one host, TLS required.
-- XMPP_DIR (set by the test) holds the accounts, the certificate and the key.
local dir = os.getenv("XMPP_DIR")
data_path = dir
certificates = dir
pidfile = dir .. "/prosody.pid"
run_as_root = true
log = { info = dir .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "tls", "disco" }
modules_disabled = { "offline", "s2s" }
c2s_require_encryption = true
authentication = "internal_plain"
VirtualHost "localhost"
	ssl = { certificate = dir .. "/localhost.crt", key = dir .. "/localhost.key" }
