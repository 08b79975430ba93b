/*
 * Maps item types to row layouts in a multi-type RecyclerView list: items whose type is 0 use
 * item_select_app and items whose type is 1 use item_select_app_title.
 */
package com.syradex.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syradex.R;

import java.util.List;

public class SelectAppTypeAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {


    public SelectAppTypeAdapter(List<T> data) {
        super(data);
        // BaseMultiItemQuickAdapter chooses each row's layout from the value the item returns from
        // MultiItemEntity.getItemType.
        addItemType(0, R.layout.item_select_app);
        addItemType(1, R.layout.item_select_app_title);
    }

    @Override
    protected void convert(K helper, T item) {

    }


}
