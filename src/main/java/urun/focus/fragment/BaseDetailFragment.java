/*
 * Base for article-detail page fragments that must react to font-size and night-mode changes.
 */
package urun.focus.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseDetailFragment extends Fragment{

    public static final String KEY_ARTICLE_DETAIL_DATA = "ArticleDetailData";

    public abstract void onFontSizeChanged(int progress);

    public abstract void onNightModeChanged(boolean isNightModeOpened);

}
