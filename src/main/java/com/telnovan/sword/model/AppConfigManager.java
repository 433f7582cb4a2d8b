/*
 * Keeps one lazily created instance that fetches the app configuration when constructed and caches
 * the reply once it reports success. getConfig returns the cached reply. While nothing is cached,
 * it sends another request and returns null, so callers see null until an asynchronous reply
 * arrives. The agent flag is only stored and read; nothing here sets it from the config.
 */
package com.telnovan.sword.model;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.sword.data.response.GetConfig;
import com.telnovan.util.ToastUtil;

public class AppConfigManager implements ServerTask.CallBack {
    private static AppConfigManager g_instance = null;

    private GetConfig getConfigRep;
    private boolean isAgent =  false;

    public static AppConfigManager getInstance(){
        if(g_instance == null){
            g_instance = new AppConfigManager();
        }

        return g_instance;
    }

    public AppConfigManager(){
        sendGetConfigRequest();
    }

    private void sendGetConfigRequest(){
        // The config request carries no parameters.
        ServerTask.asyncJson(AppConfigManager.this, new ServerTask(Controller.common, Action.getConfig, GetConfig.class), null);
    }

    public GetConfig getConfig(){
        if(getConfigRep == null){
            sendGetConfigRequest();
        }

        return getConfigRep;
    }

    public boolean getIsAgent(){
        return isAgent;
    }

    public void setIsAgent(boolean isAgent) {
        this.isAgent = isAgent;
    }

    @Override
    public void onServerError(Action action, long id, Object... arg2) {
        switch (action) {
            case getConfig: {
                ToastUtil.showLongToastBottom("网络错误");
            }
            break;
        }
    }

    @Override
    public void onServerSuccess(Action action, Object data, long id, Object... arg2) throws Exception {
        switch (action) {
            case getConfig:
                GetConfig getConfig = (GetConfig) data;
                if (getConfig.isSuccess()) {
                    getConfigRep = getConfig;
                }
                break;
        }
    }

}
