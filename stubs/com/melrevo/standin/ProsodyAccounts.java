package com.melrevo.standin;

/**
 * The stand-in's hold on the accounts of the stand-in XMPP server (Prosody): creates an account or sets its
 * password with prosodyctl on the configuration that stubs/server/start runs Prosody with.
 */
final class ProsodyAccounts {

    private final String config;
    private final String domain;

    ProsodyAccounts(String config, String domain) {
        this.config = config;
        this.domain = domain;
    }

    /** Creates the account, or gives an existing one this password; false when prosodyctl refuses. */
    synchronized boolean register(String login, String password) {
        try {
            Process process = new ProcessBuilder("prosodyctl", "--config", config, "register", login, domain, password)
                    .inheritIO().start();
            return process.waitFor() == 0;
        } catch (Exception e) {
            System.out.println("prosodyctl failed: " + e);
            return false;
        }
    }
}
