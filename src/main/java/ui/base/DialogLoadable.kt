package ui.base

/**
 * 弹窗加载抽象。
 */
interface DialogLoadable {
    /**
     * 显示阻塞式加载弹窗。
     */
    fun showLoadingDialog()

    /**
     * 关闭阻塞式加载弹窗。
     */
    fun dismissLoadingDialog()
}
