/*
 * Caches search hot words and search history as Gson JSON strings in a shared-preference store
 * named SEARCH. Hot words are fetched asynchronously from the server and stored, then read back on
 * demand; history is written and read as a whole list of strings. The store handle is created
 * lazily by getSearchSp, which the constructor calls at once.
 */
package urun.focus.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.HotWordsResp;
import urun.focus.model.bean.HotWord;
import urun.focus.util.SharedPrefUtil;

public class SearchSpDataParse {

    public static final String SEARCH = "search";

    public static final String KEY_HOT_WORDS = "hot_words2";

    public static final String KEY_SEARCH_HISTORY = "search_history2";
    private SharedPrefUtil mSearchSp;

    private SharedPrefUtil getSearchSp() {
        if (mSearchSp == null) {
            synchronized (SearchSpDataParse.class) {//双重校验锁
                if (mSearchSp == null) {
                    mSearchSp = new SharedPrefUtil(SEARCH);
                }
            }
        }
        return mSearchSp;
    }

    public SearchSpDataParse() {
        mSearchSp = getSearchSp();
    }

    public void getHotWordsFromServer() {
        NewsApi.callGetHotWords(new NewsCallBack<HotWordsResp>() {
            @Override
            public void onSuccess(HotWordsResp hotWordsResp) {
                ArrayList<HotWord> hotWords = hotWordsResp.getData();
                // Null or empty responses are ignored, so the previously cached hot words stay in
                // place.
                if (hotWords != null && hotWords.size() > 0) {
                    saveHotWords(hotWords);
                }
            }
        });
    }

    public ArrayList<HotWord> getHotWords() {
        String hotWordsStr = getSearchSp().getString(KEY_HOT_WORDS, "");
        ArrayList<HotWord> hotWords = new ArrayList<>();
        // A missing or empty stored value yields a new empty list rather than null.
        if (!TextUtils.isEmpty(hotWordsStr)) {
            Type type = new TypeToken<ArrayList<HotWord>>() {
            }.getType();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // HotWord objects and not untyped maps.
            hotWords = new Gson().fromJson(hotWordsStr, type);
        }
        return hotWords;
    }

    private void saveHotWords(ArrayList<HotWord> list) {
        getSearchSp().putString(KEY_HOT_WORDS, new Gson().toJson(list)).commit();
    }

    public ArrayList<String> getHistories() {
        String history = getSearchSp().getString(KEY_SEARCH_HISTORY, "");
        ArrayList<String> histories = new ArrayList<>();
        if (!TextUtils.isEmpty(history)) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            histories = new Gson().fromJson(history, type);
        }
        return histories;
    }

    public void saveHistories(ArrayList<String> list) {
        // Overwrites the stored history with the given list, so any entry not in it is dropped.
        getSearchSp().putString(KEY_SEARCH_HISTORY, new Gson().toJson(list)).commit();
    }

}
