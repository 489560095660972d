/*
 * Lists recommendation categories for a guide screen, each row showing a title, an icon and a tag
 * list the user toggles. Tapping a tag flips the checked flag kept on the Tag itself and changes
 * its look. getSelectUserInterest later walks every category and collects the checked tag titles
 * into one UserInterest per category.
 */
package urun.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.model.bean.RecommendCategroy;
import urun.focus.model.bean.UserInterest;
import urun.focus.view.taglistview.Tag;
import urun.focus.view.taglistview.TagListView;
import urun.focus.view.taglistview.TagView;

public class GuideAdatper extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<RecommendCategroy> mRecommendCategroys;
	private ArrayList<UserInterest> mUserInterests;

	public GuideAdatper(Context ctx, ArrayList<RecommendCategroy> recommendCategroys) {
		this.mContext = ctx;
		this.mRecommendCategroys = recommendCategroys;
		this.mInflater = LayoutInflater.from(mContext);
		this.mUserInterests = new ArrayList<UserInterest>();
	}

	@Override
	public int getCount() {
		return mRecommendCategroys.size();
	}

	@Override
	public RecommendCategroy getItem(int position) {
		return mRecommendCategroys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder groupHolder;
		// Rows are recycled: the holder is stored in the view's tag and rebound each time through
		// find.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_guide, null);
			groupHolder = new ViewHolder(convertView);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolder) convertView.getTag();
		}
		groupHolder.find(position);
		return convertView;
	}

	/**
	 * Clears and refills one list kept in the adapter, so a list returned earlier changes on the
	 * next call; categories with no checked tag are left out.
	 */
	public ArrayList<UserInterest> getSelectUserInterest() {
		mUserInterests.clear();
		for (RecommendCategroy recommendCategroy : mRecommendCategroys) {
			UserInterest tmp = getSelect(recommendCategroy);
			if (tmp != null) {
				mUserInterests.add(tmp);
			}
		}
		return mUserInterests;

	}

	/**
	 * Tags a (checked), b and c (checked) give an interest with this category's ID and titles [a,
	 * c]; with no checked tag the result is null.
	 */
	private UserInterest getSelect(RecommendCategroy recommendCategroy) {
		UserInterest userInterest = new UserInterest();
		userInterest.setCategoryID(recommendCategroy.getCategoryID());
		ArrayList<String> selectList = new ArrayList<String>();
		for (Tag tag : recommendCategroy.getTags()) {
			if (tag.isChecked()) {
				selectList.add(tag.getTitle());
			}
		}
		if (selectList.size() > 0) {
			userInterest.setTags(selectList);
		} else {
			userInterest = null;
		}
		return userInterest;

	}

	public class ViewHolder {

		private TextView mTitleTv;
		private ImageView mPicIv;
		private TagListView mTagLv;

		public ViewHolder(View view) {
			mTitleTv = (TextView) view.findViewById(R.id.recommed_categroy_tv_title);
			mPicIv = (ImageView) view.findViewById(R.id.recommed_categroy_iv_pic);
			mTagLv = (TagListView) view.findViewById(R.id.recommed_categroy_tagview);
		}

		public void find(int position) {
			RecommendCategroy recommendCategroy = getItem(position);
			mTitleTv.setText(recommendCategroy.getCategoryName());
			// Types 1 to 5 pick the icon, colour and tag background; any other type keeps what the
			// row already has, which for a recycled row comes from its earlier category.
			switch (recommendCategroy.getType()) {
			case 1:
				setDate(R.drawable.ic_subscribe_music, R.color.guidle_type1, R.drawable.guide_bg_shape1);
				break;
			case 2:
				setDate(R.drawable.ic_subscribe_life, R.color.guidle_type2, R.drawable.guide_bg_shape2);
				break;
			case 3:
				setDate(R.drawable.ic_subscribe_world, R.color.guidle_type3, R.drawable.guide_bg_shape3);
				break;
			case 4:
				setDate(R.drawable.ic_subscribe_growth, R.color.guidle_type4, R.drawable.guide_bg_shape4);
				break;
			case 5:
				setDate(R.drawable.ic_subscribe_found, R.color.guidle_type5, R.drawable.guide_bg_shape5);
				break;
			default:
				break;
			}
			mTagLv.setRecommendCategroy(recommendCategroy);
			// A new listener on each bind ties it to this holder's tag list; the check state is
			// stored on the Tag, so it survives recycling and is what getSelectUserInterest reads.
			mTagLv.setOnTagSelectListener(new TagListView.OnTagSelectListener() {

				@Override
				public void onTagSelect(TagView tagView, Tag tag, int position) {
					if (tag.isChecked()) {
						// Unchecking restores the category colour that setDate gave the tag list.
						tagView.setSelected(false);
						tagView.setTextColor(mTagLv.getTagViewTextColor());
						tag.setChecked(false);
					} else {
						tagView.setSelected(true);
						tagView.setTextColor(getColor(R.color.white));
						tag.setChecked(true);
					}
				}
			});
		}

		/**
		 * The same colour is used for the title and for unselected tag text.
		 */
		private void setDate(int imgResurceId, int textColorId, int tagResourceId) {
			mPicIv.setImageResource(imgResurceId);
			mTitleTv.setTextColor(getColor(textColorId));
			mTagLv.setTagViewTextColor(getColor(textColorId));
			mTagLv.setTagViewBackgroundRes(tagResourceId);
		}

		private int getColor(int textColorId) {
			return mContext.getResources().getColor(textColorId);
		}

	}

}
