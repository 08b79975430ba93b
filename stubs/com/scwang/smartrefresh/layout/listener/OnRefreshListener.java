// Stand-in for SmartRefreshLayout v1's refresh listener (com.scwang.smartrefresh, v1 not served):
// called when a refresh starts, by a pull or by autoRefresh().
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
