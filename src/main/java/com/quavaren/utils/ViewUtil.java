/*
 * Helpers for TextViews and list clicks: one appends text led by an inline drawable, the other
 * maps an AdapterView click position to the adapter's data item, correcting for ListView header
 * rows when the adapter is a HeaderViewListAdapter.
 */
package com.quavaren.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaren.BaseApp;

public class ViewUtil{
    
    
    /**
     * 设置左边的图标
     */
    public static void setStartImag(TextView tv, int drawable,String text){
        // The image span later covers the first of the two leading spaces, and the second space
        // keeps a gap between the icon and the text.
        SpannableString spanString= new SpannableString("  "+text);// 撑开位置
        Drawable d = BaseApp.context.getResources().getDrawable(drawable);
        // A drawable with empty bounds draws nothing; intrinsic width and height keep the icon at
        // its natural, unscaled size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text already in the view rather than replacing it.
        tv.append(spanString);
    }
    
    
    
    
    
    
    
    
    
    /**
     * 获取当点击某一项后返回的item对象，此功能可以作用于有头部的列表视图
     * 也可以用于非HeaderViewListAdapter的视图，自动判断正确的位置
     * 但是传入的参数view必须为AdapterView的子View
     */
    public static  <O> O getItem(AdapterView<?> parent, View view, int position, long id){
	    Object o = null;
	    if(parent.getAdapter() instanceof HeaderViewListAdapter){
	        int headerCount = 0;
	        // The header count comes from the clicked view's parent; if that parent is not a
	        // ListView the count stays 0 and the position is used unchanged.
	        if(view.getParent() instanceof ListView){
		    	ListView listView = (ListView) view.getParent();
		    	headerCount = listView.getHeaderViewsCount();
	    	}
	        HeaderViewListAdapter adapter = (HeaderViewListAdapter)parent.getAdapter();
	        ListAdapter list = adapter.getWrappedAdapter();
            // Header rows shift positions: with two headers, position 2 becomes wrapped index 0,
            // while position 1 becomes -1 and yields null, as does any index at or past the
            // wrapped count.
            position = position-headerCount;
            if(position<0 || position>=list.getCount()){
                o = null;
            }else{
                o = list.getItem(position);
            }
	    }else{
            o = parent.getAdapter().getItem(position);
	    }
	    // Unchecked cast: a wrong target type shows up as a ClassCastException where the caller
	    // assigns the result.
	    return (O)o;
    }
    
}
