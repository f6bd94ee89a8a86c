/*
 * Binds sorted CitySortModel rows and shows a letter header only on the first row of each group.
 * As a SectionIndexer, a section is the char code of a row's first letter, and its first position
 * is found by a linear scan from the top, so the headers are right only when equal letters sit
 * together.
 */
package com.quavero.widget.cityview;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;

import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一项显示字母
 */
public class SortAdapter extends BaseAdapter<CitySortModel> implements SectionIndexer {

    public SortAdapter(Context context, List<CitySortModel> list) {
        super(context, list);
    }

    @Override
    public int getContentView() {
        return R.layout.item_sort_city;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tvLetter = (TextView) get(view, R.id.tv_catalog);
        CitySortModel model = getItem(position);
        // E.g. letters A,A,B: position 1 is in section 65, whose first position is 0, so its
        // header is hidden; position 2 is the first B and shows one.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(model.getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        ((TextView) get(view, R.id.tv_city_name)).setText(model.getName());
    }

    /**
     * 该位置所属分组（首字母的char值）
     */
    @Override
    public int getSectionForPosition(int position) {
        return getItem(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母为section的第一项位置，没有时返回-1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getSortLetters().charAt(0) == section) {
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
