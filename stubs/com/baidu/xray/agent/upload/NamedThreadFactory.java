package com.baidu.xray.agent.upload;

import java.util.concurrent.ThreadFactory;

/** Stand-in for the Xray agent's thread factory (not served here): threads carry the given name. */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name);
    }
}
