/*
 * Either measures or empties the app's cache in the background, chosen by the mode extra that
 * newIntent sets. Both paths cover the image loader's own cache directory and the app's cache
 * folder, and clearing also deletes every stored News2 row. Each path ends by posting a CacheEvent
 * through BusHelper. The event's finished-dialog flag is true after clearing and false after
 * counting.
 */
package urun.focus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.litepal.crud.DataSupport;

import urun.focus.model.bean.News2;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.CacheEvent;
import urun.focus.util.CacheUtil;

/**
 * 在后台清理缓存或统计缓存大小
 */
public class CacheClearService extends IntentService {
    public static final String TAG = "CacheClearService";

    private static final String KEY_MODE = "key_mode";
    public static final int MODE_CLEAR = 0;
    public static final int MODE_COUNT = 1;

    public CacheClearService() {
        super(TAG);
    }

    public CacheClearService(String name) {
        super(name);
    }

    public static Intent newIntent(Context context, int mode) {
        Intent intent = new Intent(context, CacheClearService.class);
        intent.putExtra(KEY_MODE, mode);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing mode defaults to clearing, and any value other than the two modes does
        // nothing.
        int mode = intent.getIntExtra(KEY_MODE, MODE_CLEAR);
        switch (mode) {
            case MODE_CLEAR:
                clean();
                break;
            case MODE_COUNT:
                count();
                break;
        }
    }

    private void count() {
        // This default stays as the reported size if measuring throws, so a CacheEvent is still
        // posted.
        String size = "0.0 M";
        try {
            long picCacheSize = CacheUtil.getFolderSize(StorageUtils.getOwnCacheDirectory(this, "imageloader/Cache"));
            long tempCacheSize = CacheUtil.getFolderSize(new File("/data/data/urun.focus/cache/"));
            size = CacheUtil.getFormatSize(picCacheSize + tempCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CacheEvent cacheEvent = new CacheEvent();
        cacheEvent.setFinishedDialog(false);
        cacheEvent.setCacheSize(size);
        BusHelper.post(cacheEvent);
    }

    /**
     * Unlike count, this path sets no size on the event it posts.
     */
    private void clean() {
        CacheUtil.cleanCustomCache("/data/data/urun.focus/cache/");
        CacheUtil.cleanCustomCache(StorageUtils.getOwnCacheDirectory(this, "imageloader/Cache").toString());
        DataSupport.deleteAll(News2.class);
        CacheEvent event = new CacheEvent();
        event.setFinishedDialog(true);
        BusHelper.post(event);
    }

}
