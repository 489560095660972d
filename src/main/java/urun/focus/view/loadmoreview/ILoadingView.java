/*
 * Declares the states a load-more footer shows, plus a state that hides everything.
 */
package urun.focus.view.loadmoreview;

/**
 * 用于回调footView上各种状态所需要显示的ui
 */
public interface ILoadingView {

    void onLoading();

    void onLoadComplete();

    void onLoadFailure();

    void onLoadOver();

    void hideAllView();

}
