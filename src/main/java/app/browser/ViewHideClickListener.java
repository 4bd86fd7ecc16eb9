/*
 * Hides the web container on click and loads the default page, unless AppSettings.stayVisible is
 * set and the listener was not built as forced; both mode values behave the same.
 */
package app.browser;

import android.view.View;

public final class ViewHideClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final boolean forced;

    public ViewHideClickListener(MainActivity activity, boolean forced, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.forced = forced;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // forced lets a caller hide the container even while the stay-visible setting is
                // on.
                if (!AppSettings.stayVisible || forced) {
                    final MainActivity ma = activity;
                    ma.webContainer.setVisibility(View.GONE);
                    //화면을 비활성화한 경우 기본페지를 전부 clean시킨다.
                    ma.loadDefaultUrl();
                }
                break;
            default:
                if (!AppSettings.stayVisible || forced) {
                    final MainActivity ma2 = activity;
                    ma2.webContainer.setVisibility(View.GONE);
                    //화면을 비활성화한 경우 기본페지를 전부 clean시킨다.
                    ma2.loadDefaultUrl();
                }
                break;
        }
    }
}
