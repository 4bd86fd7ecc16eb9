package app.dialog;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

// The image menu of the X5 web view: items 0 to 2 run ImageSaver for the image, each closes the menu.
public final class ImageMenuClickListener implements DialogInterface.OnClickListener {
    public final WebImageLongClickListener owner;
    public final WebView.HitTestResult result;

    public ImageMenuClickListener(WebImageLongClickListener owner, WebView.HitTestResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Items from 3 onward only close the menu. Saving runs on a new thread because ImageSaver
        // reads from the network.
        if (which < 3) {
            new Thread(new ImageSaver(result.getExtra(), owner.activity, which, 0)).start();
        }
        dialog.cancel();
    }
}
