package ui.base

/**
 * 页面状态切换抽象。
 */
interface PageStateView {
    /**
     * 显示页面内容状态。
     */
    fun showContent()

    /**
     * 显示页面加载中状态。
     */
    fun showLoading()

    /**
     * 显示页面错误状态。
     */
    fun showError()
}
