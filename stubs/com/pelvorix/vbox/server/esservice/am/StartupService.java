package com.pelvorix.vbox.server.esservice.am;

/**
 * Stand-in for the clone runtime's startup callback type, handed to startup.
 */
public interface StartupService {
}
