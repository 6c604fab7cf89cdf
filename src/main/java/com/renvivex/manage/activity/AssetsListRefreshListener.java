/*
 * Reloads the asset list when the user pulls the list view to refresh, by calling the owning
 * activity's loadAssets with the fixed argument 1023.
 */
package com.renvivex.manage.activity;

import android.widget.ListView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class AssetsListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final AssetsListActivity activity;

	AssetsListRefreshListener(AssetsListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadAssets(1023);
	}

}
