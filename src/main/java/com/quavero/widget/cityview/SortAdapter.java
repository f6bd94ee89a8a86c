package com.quavero.widget.cityview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalberia.R;

import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一项显示字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<CitySortModel> mList;

    public SortAdapter(Context context, List<CitySortModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CitySortModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, parent, false);
        }
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_catalog);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
        CitySortModel model = mList.get(position);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(model.getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvName.setText(model.getName());
        return convertView;
    }

    /**
     * 该位置所属分组（首字母的char值）
     */
    @Override
    public int getSectionForPosition(int position) {
        return mList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母为section的第一项位置，没有时返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
