/*
 * Stand-in for ConvenientBanner 2.0.5 (com.bigkoo.convenientbanner): click on a banner page; position is
 * the index in the list given to setPages.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
