/*
 * Lists the related news items passed in through the arguments and opens the article detail screen
 * for a tapped one. The list travels serialized in the arguments, is read back in onCreate and
 * handed to a CommonAdapter when the view is created. The font-size and night-mode hooks required
 * by the base class do nothing here.
 */
package urun.focus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.adapter.CommonAdapter;
import urun.focus.model.bean.News2;
import urun.focus.util.ActivityUtil;

public class ArticleRelationFragment extends BaseDetailFragment {

    private View mView;

    private static final String KEY_ARTICLE_RELATION = "ArticleRelation";

    private ArrayList<News2> mRelationNewses;

    private LinearLayout mRelationLlyt;

    private ListView mRelationLv;

    private CommonAdapter mRelationNewsAdapter;

    /**
     * The list is stored as a Serializable, so the fragment can be recreated from its arguments
     * alone.
     */
    public static ArticleRelationFragment newInstance(ArrayList<News2> relationNewses) {
        ArticleRelationFragment articleRelationFragment = new ArticleRelationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ARTICLE_RELATION, relationNewses);
        articleRelationFragment.setArguments(bundle);

        return articleRelationFragment;
    }

    @Override
    public void onFontSizeChanged(int progress) {

    }

    @Override
    public void onNightModeChanged(boolean isNightModeOpened) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast; the arguments must hold the ArrayList stored by newInstance under the
        // same key.
        mRelationNewses = (ArrayList<News2>) getArguments().getSerializable(KEY_ARTICLE_RELATION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so root layout params from the XML are not applied against a
        // container.
        mView = inflater.inflate(R.layout.fragment_article_detail_relation, null);
        initViews();

        return mView;
    }

    private void initViews() {
        mRelationLlyt = (LinearLayout) mView.findViewById(R.id.detail_llyt_ralation);
        mRelationLv = (ListView) mView.findViewById(R.id.detail_lv_relation);
        // The adapter is built on the same list instance, so a row's position indexes directly
        // into mRelationNewses.
        mRelationNewsAdapter = new CommonAdapter(getActivity(), mRelationNewses);
        mRelationLv.setAdapter(mRelationNewsAdapter);
        mRelationLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is passed to the detail intent together with an empty string and
                // false.
                ActivityUtil.startActivity(getActivity(), ArticleDetailActivity.newIntentForNewsDetial(getActivity(), mRelationNewses.get(position), "", false));
            }
        });
    }

}
