package urun.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import urun.focus.R;
import urun.focus.model.bean.City;

/**
 * Cities sorted by letter. The first row of each section shows the section's letter above the
 * city. Row 0 is the caller's pinned current city, whose letter is the city_locate_current_city
 * label, so it gets a header of its own.
 */
public class CitySortAdapter extends BaseAdapter {

    private Context mContext;
    private List<City> mCities;

    public CitySortAdapter(Context context, List<City> cities) {
        this.mContext = context;
        this.mCities = cities;
    }

    /**
     * Shows this list from now on.
     */
    public void updateListView(List<City> cities) {
        this.mCities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_sort, parent, false);
            holder = new ViewHolder();
            holder.mLetterTv = (TextView) convertView.findViewById(R.id.item_city_tv_letter);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.item_city_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = getItem(position);
        String letter = city.getSortedLetter();
        if (position == 0 || !letter.equals(getItem(position - 1).getSortedLetter())) {
            holder.mLetterTv.setVisibility(View.VISIBLE);
            holder.mLetterTv.setText(letter);
        } else {
            holder.mLetterTv.setVisibility(View.GONE);
        }
        holder.mNameTv.setText(city.getName());
        return convertView;
    }

    /**
     * @return the first row whose letter starts with the char, or -1 if there is none
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getSortedLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        TextView mLetterTv;
        TextView mNameTv;
    }
}
