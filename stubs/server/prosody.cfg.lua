-- Stand-in for the app's XMPP server (Openfire in production): Prosody from Debian's packages.
-- Started by stubs/server/start, which sets KT_STANDIN_DIR (the run folder for data, pid and log).
-- Plain local setup: runs as root, listens on 127.0.0.1 only, no TLS and no server-to-server,
-- plain SASL over the unencrypted stream (Smack 4.0 has no SCRAM), accounts stored in plain text
-- (the backend stand-in creates them and changes their passwords with prosodyctl).

run_as_root = true
pidfile = ENV_KT_STANDIN_DIR .. "/prosody.pid"
data_path = ENV_KT_STANDIN_DIR .. "/prosody"
certificates = ENV_KT_STANDIN_DIR .. "/prosody"
log = { info = ENV_KT_STANDIN_DIR .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

modules_enabled = { "roster", "saslauth", "disco", "ping" }
-- no offline storage: a push to a parent who is not online is dropped, as a lost push would be
modules_disabled = { "s2s", "tls", "offline" }

VirtualHost "app.service.example"
