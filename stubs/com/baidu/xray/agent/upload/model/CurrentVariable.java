package com.baidu.xray.agent.upload.model;

import org.json.JSONArray;

/** Stand-in for the Xray agent's report bean (not served here): holds the figures AgentManager.buildReport sets. */
public class CurrentVariable {
    private int appState;
    private int cpuUsage;
    private JSONArray memory;
    private JSONArray maxMemory;
    private String networkType;
    private String currentPage;
    private String userName;
    private String cuid;
    private boolean background;

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public void setCpuUsage(int cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void setMemory(JSONArray memory) {
        this.memory = memory;
    }

    public void setMaxMemory(JSONArray maxMemory) {
        this.maxMemory = maxMemory;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
