package com.baidu.xray.agent.upload.model;

import org.json.JSONArray;

/** Stand-in for the Xray agent's report bean (not served here): takes the figures AgentManager.buildReport sets; nothing reads them back, so none is kept. */
public class CurrentVariable {
    public void setAppState(int appState) {
    }

    public void setCpuUsage(int cpuUsage) {
    }

    public void setMemory(JSONArray memory) {
    }

    public void setMaxMemory(JSONArray maxMemory) {
    }

    public void setNetworkType(String networkType) {
    }

    public void setCurrentPage(String currentPage) {
    }

    public void setUserName(String userName) {
    }

    public void setCuid(String cuid) {
    }

    public void setBackground(boolean background) {
    }
}
