-- Chat server for tests and the local start: Debian's prosody on localhost:5222, plain TCP, no TLS.
-- Users are the app's mobile numbers and guest names (password = name); the stand-in server (stubs/server)
-- makes them by in-band registration: the agents when it starts, a member on sign-up, a guest on its first
-- call for customer service. It reads conversations back from the archive (mod_mam) with the user's login.
-- Start: prosody --config stubs/prosody/prosody.cfg.lua   (data and pid under /tmp/prosody-data)
data_path = "/tmp/prosody-data"
pidfile = "/tmp/prosody-data/prosody.pid"
daemonize = false
-- the test machine may run everything as root
run_as_root = true
log = { info = "/tmp/prosody-data/prosody.log"; error = "/tmp/prosody-data/prosody.err"; }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "register"; "offline"; "mam"; }
modules_disabled = { "s2s"; "tls"; "http"; }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
authentication = "internal_plain"
storage = "internal"
certificates = "/tmp/prosody-data"
VirtualHost "localhost"
