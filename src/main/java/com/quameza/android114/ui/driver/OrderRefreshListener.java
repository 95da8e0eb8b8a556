/*
 * Pull-to-refresh callback that reloads the order list by calling the fragment's refreshOrders
 * whenever a refresh is triggered.
 */
package com.quameza.android114.ui.driver;

import com.quameza.android114.common.customview.RefreshCallback;

class OrderRefreshListener implements RefreshCallback{
    final MyOrderFragment orderFragment;
    
    OrderRefreshListener(final MyOrderFragment orderFragment){
        this.orderFragment = orderFragment;
    }

    @Override
    public void onRefresh() {
        orderFragment.refreshOrders();
    }

}
