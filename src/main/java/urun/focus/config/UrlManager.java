package urun.focus.config;

import urun.focus.model.manager.HostSwithManager;

/**
 * Base address of the news API. It ends with "/" and is replaced by ForegroundManager whenever
 * the app returns to the foreground; RetrofitFactory reads it when it builds the news service.
 */
public class UrlManager {

    public static String HOST = HostSwithManager.getValidHost();
}
