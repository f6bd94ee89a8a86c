/*
 * Generic ListView adapter base that keeps its items in a list, inflates each row from the layout
 * id a subclass returns, and hands the row to onInitView for binding. Rows are reused through
 * convertView, and get caches child views per row in a SparseArray stored as the row's tag, so
 * findViewById runs once per found id per row. Each mutator changes the list and then calls
 * notifyDataSetChanged so the attached view redraws. The IRespondObserver callbacks do nothing by
 * default.
 */
package com.quavaren.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavaren.net.IRespondObserver;
import com.quavaren.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter implements IRespondObserver {

    private Context mContext;
    private List<T> mList;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes a new empty ArrayList, so getCount and the mutators never meet null;
        // a passed list is held by reference, so changes made through it show after the next
        // notify.
        mList = list != null ? list : new ArrayList<T>();
    }

    /**
     * 返回item布局ID
     */
    public abstract int getContentView();

    /**
     * 绑定item数据
     */
    public abstract void onInitView(View view, int position);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, such as -1 or size(), yield null instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false lets the ListView add the row itself while the
        // parent's layout params still apply.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getContentView(), parent, false);
        }
        onInitView(convertView, position);
        return convertView;
    }

    /**
     * 从item缓存中取控件
     */
    @SuppressWarnings("unchecked")
    public View get(View view, int id) {
        SparseArray<View> holder;
        // A tag that is not a SparseArray is replaced, so rows passed here must not use their tag
        // for anything else.
        if (view.getTag() instanceof SparseArray) {
            holder = (SparseArray<View>) view.getTag();
        } else {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // A missing view is stored as null, which reads back the same as absent, so a later
            // lookup of that id searches again.
            holder.put(id, child);
        }
        return child;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getList() {
        return mList;
    }

    public void addWithClear(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addHead(T item) {
        // Inserting at index 0 shifts every existing item one position right.
        mList.add(0, item);
        notifyDataSetChanged();
    }

    public void addLast(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void showToast(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    protected int getColor(int id) {
        return mContext.getResources().getColor(id);
    }

    @Override
    public void updateSuccess(String taskId, String respond) {
    }

    @Override
    public void updateResponseError(String taskId, String error) {
    }
}
