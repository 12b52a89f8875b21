package com.pelvorix.vbox.main.home.models;

/**
 * One problem the feedback form offers: its title, and an optional line explaining it.
 */
public class FeedbackProblem {

    private final String name;
    private final String reason;

    public FeedbackProblem(String name) {
        this(name, null);
    }

    public FeedbackProblem(String name, String reason) {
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
