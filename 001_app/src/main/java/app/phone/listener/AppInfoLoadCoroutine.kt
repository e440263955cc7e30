/*
 * Fills the app-selection screen: it shows a loading dialog, queries launchable apps on the IO
 * dispatcher and refills the all-apps adapter. It then marks apps that are already selected and
 * refreshes both adapters. Code after withContext resumes on the caller's dispatcher and touches
 * adapters and dialogs, so load must be called from the main thread.
 */
package app.phone.listener

import app.dialog2.LoadingDialogFragment
import app.launch.AppListManager
import com.priledor.mycar.phone.view.NormalAppSettingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppInfoLoadCoroutine {
    suspend fun load(activity: NormalAppSettingActivity) {
        // 1. 显示加载动画
        if (!activity.loadingShowing && !activity.isDestroyed) {
            if (activity.loadingDialog == null) {
                activity.loadingDialog = LoadingDialogFragment()
            }
            activity.loadingShowing = true
            activity.loadingDialog?.setLoadingText("加载中")
            activity.loadingDialog?.showLoading(activity.supportFragmentManager, "FeedbackActivity")
        }
        // 2. 获取数据
        val allDataList = withContext(Dispatchers.IO) {
            AppListManager.queryLaunchableApps(activity.context)
        }

        val selectedDataList = NormalAppSettingActivity.getSelectedApps(activity)
        // Both lists are cleared before refilling so a repeated load does not duplicate entries.
        activity.getAllAppsAdapter().items.clear()
        activity.getAllAppsAdapter().selectedItems.clear()
        activity.getAllAppsAdapter().items.addAll(allDataList)
        activity.getAllAppsAdapter().selectedItems.addAll(selectedDataList)

        activity.getAllAppsAdapter().apply {
            // Selected apps are matched to queried apps by package name: a match gets checked and
            // lends its fresh icon to the selected entry. This costs selected × all comparisons,
            // e.g. 5 × 200 = 1000.
            for (selectItem in selectedItems) {
                for (item in items) {
                    if (item.packageName == selectItem.packageName) {
                        item.isChecked = true
                        selectItem.appIcon = item.appIcon
                    }
                }
            }
            selectedCount = selectedDataList.size
            notifyDataSetChanged()
        }
        // getSelectedApps is called again here, and its size sets the range of rows to refresh.
        activity.getSelectedAppsAdapter().notifyItemRangeChanged(0, NormalAppSettingActivity.getSelectedApps(activity).size)
        activity.dismissLoading()
    }
}
