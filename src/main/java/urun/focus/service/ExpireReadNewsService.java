/*
 * Ignores what its Intent carries and, on each start, has ReadNewsManager clear the read-news
 * records it treats as expired.
 */
package urun.focus.service;

import android.app.IntentService;
import android.content.Intent;

import urun.focus.model.manager.ReadNewsManager;

/**
 * 在后台清除阅读已过期的新闻
 */
public class ExpireReadNewsService extends IntentService {
    public ExpireReadNewsService() {
        super("ExpireReadNewsService");
    }

    public ExpireReadNewsService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ReadNewsManager.clearExpireNewses();
    }
}
