/*
 * Two calls with no shared state: the screen decides how its loading indicator looks.
 */
package base;

/**
 * A screen that shows and hides a loading indicator for api.BasePresenter.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();
}
