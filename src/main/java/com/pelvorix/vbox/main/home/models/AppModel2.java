package com.pelvorix.vbox.main.home.models;

/**
 * One problem the feedback form offers: its title, and an optional line explaining it.
 */
public class AppModel2 {

    private final String name;
    private final String reason;

    public AppModel2(String name) {
        this(name, null);
    }

    public AppModel2(String name, String reason) {
        this.name = name;
        this.reason = reason;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }
}
