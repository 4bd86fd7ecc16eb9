/*
 * Runs one of two jobs, chosen by which constructor built it. Mode 0 turns a captured URL into a
 * short display name, from a cache or by matching known keywords, and shows a dialog offering to
 * save or discard it; saving hands this task to ActionDialogListener, which reads payload and host
 * back. Mode 1 calls the Callable held in host and posts its result to a Handler wrapped in a
 * CallbackTask.
 */
package app.browser;

import android.app.Activity;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.concurrent.Callable;

import app.permission.CallbackTask;
import app.dialog.WebUtils;
import app.web.DismissListener;
import events.ValueListener;

public final class UrlResolveTask implements Runnable {
    public final int mode;
    /**
     * Fields are untyped because the modes differ: mode 0 keeps MainActivity, Activity and URL
     * here, while mode 1 expects a Handler, a Callable and a ValueListener set after construction.
     */
    public Object owner;
    public Object host;
    public Object payload;

    public UrlResolveTask() {
        this.mode = 1;
    }

    public UrlResolveTask(MainActivity owner, Activity host, String payload) {
        this.mode = 0;
        this.owner = owner;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final MainActivity ma = (MainActivity) owner;
                if (!ma.checkStoragePermission()) return;

                String url = (String) payload;
                String ext = StringDecoder.decode("");

                try {
                    int status = 0;

                    // A cached entry replaces the URL with its stored name and skips all the
                    // matching below.
                    if ((WebUtils.cache != null) && WebUtils.cache.containsKey(url)) {
                        url = (String) WebUtils.cache.get(url);
                    } else {
                        String shortName = url.substring(url.lastIndexOf(""));
                        byte[] bytes = url.getBytes();
                        char[] digit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                                'e', 'f'};

                        String shortHash = null;
                        try {
                            // If the digest cannot be produced, the empty catch leaves shortHash
                            // null, and a name built from it would then begin with the text null.
                            MessageDigest mdTemp = MessageDigest.getInstance("");
                            mdTemp.update(bytes);
                            byte[] md = mdTemp.digest();
                            int j = md.length;
                            char str[] = new char[j * 2];
                            int k = 0;
                            for (int i = 0; i < j; i++) {
                                byte byte0 = md[i];
                                // Each byte becomes two hex digits, high nibble first: a byte of
                                // 0x3C gives 3 then c, so an n-byte digest yields 2n characters.
                                str[k++] = digit[byte0 >>> 4 & 0xf];
                                str[k++] = digit[byte0 & 0xf];
                            }
                            shortHash = new String(str);
                        } catch (Exception ex) {
                        }

                        // Matching runs in three tiers, each only if the earlier found nothing:
                        // the decoded extension, then the first matching short key, then the first
                        // matching long key; status 1 marks a hit.
                        if (url.toLowerCase().contains(ext)) {
                            String temp2 = url.toLowerCase();
                            int index = temp2.indexOf(ext);
                            // The lowercased URL is cut just after the first occurrence of the
                            // match, dropping whatever follows it.
                            temp2 = temp2.substring(0, index) + ext;
                            temp2 = temp2.substring(url.lastIndexOf(""));
                            if ((temp2.contains("") || temp2.contains(""))) {
                                shortName = shortHash + ext;
                            } else {
                                shortName = temp2;
                            }
                            status = 1;
                        }

                        if (status == 0) {
                            for (int i = 0; i < 5; i++) {
                                // Reads exactly five shortKeys entries; any exception in this
                                // block is caught below and leaves url as it was before the block.
                                if (url.toLowerCase().contains(WebUtils.shortKeys[i])) {
                                    String temp2 = url.toLowerCase();
                                    String keyword = WebUtils.shortKeys[i];
                                    int index = temp2.indexOf(keyword);
                                    temp2 = temp2.substring(0, index) + WebUtils.shortKeys[i];
                                    temp2 = temp2.substring(url.lastIndexOf(""));

                                    if ((temp2.contains("")
                                            || temp2.contains(""))) {
                                        shortName = shortHash + keyword;
                                    } else {
                                        shortName = temp2;
                                    }
                                    status = 1;
                                    break;
                                }
                            }
                        }

                        if (status == 0) {
                            // Same as the short-key pass, over eighteen longKeys entries.
                            for (int i = 0; i < 18; i++) {
                                if (url.toLowerCase().contains(WebUtils.longKeys[i])) {
                                    String temp2 = url.toLowerCase();
                                    String word5 = WebUtils.longKeys[i];
                                    int index = temp2.indexOf(word5);
                                    temp2 = temp2.substring(0, index) + WebUtils.longKeys[i];
                                    temp2 = temp2.substring(url.lastIndexOf(""));

                                    if ((temp2.contains("")
                                            || temp2.contains(""))) {
                                        shortName = shortHash + word5;
                                    } else {
                                        shortName = temp2;
                                    }
                                    status = 1;
                                    break;
                                }
                            }
                        }

                        // Only the last 30 characters are kept: a 42-character name loses its
                        // first 12.
                        if (shortName.length() > 30) {
                            int st = shortName.length() - 30;
                            shortName = shortName.substring(st);
                        }
                        url = shortName.replace("", "");
                    }
                } catch (Exception ex) {
                }

                // The shown text is capped again at its last 40 characters, which also covers
                // cached names and an unresolved URL.
                if (url.length() > 40) {
                    url = "" + url.substring(url.length() - 40);
                }

                final String finalUrl = url;
                Activity hostActivity = (Activity) host;
                MessageDialog dialog = new MessageDialog(hostActivity, R.style.ZXC_SimpleDialog);
                dialog.width = 0;
                dialog.height = 300;
                dialog.title = null;
                dialog.message = null;
                dialog.positiveText = null;
                dialog.negativeText = null;
                dialog.positiveListener = null;
                dialog.negativeListener = null;
                try {
                    dialog.activity = hostActivity;
                    hostActivity.getResources();
                    Window window = dialog.getWindow();
                    // Width comes from a dimension resource and height wraps the content; both go
                    // on the window attributes as well as the dialog's own fields.
                    int width = dialog.width = hostActivity.getResources().getDimensionPixelSize(2131099761);
                    dialog.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = width;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(attributes);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                } catch (Exception e) {
                    // A failure while sizing the window is reported in an error dialog, and the
                    // message dialog is still shown afterwards.
                    MessageDialog.showErrorDialog(hostActivity, e.getLocalizedMessage());
                }

                dialog.title = ma.getString(R.string.msg_captured);

                // Overrides the cancelable flag set during sizing, so neither back press nor a
                // touch outside closes this dialog; only the buttons do.
                dialog.setCancelable(false);

                dialog.message = String.format(hostActivity.getString(R.string.msg_component_2), finalUrl);
                String positiveText = hostActivity.getString(R.string.action_save);
                // Action 4 reaches ActionDialogListener's default branch, which starts the
                // download of payload on host.
                ActionDialogListener positiveListener = new ActionDialogListener(4, this);

                dialog.positiveText = positiveText;
                dialog.positiveListener = positiveListener;

                String negativeText = hostActivity.getString(R.string.action_discard);
                DismissListener negativeListener = new DismissListener(8);

                dialog.negativeText = negativeText;
                dialog.negativeListener = negativeListener;

                dialog.show();
                break;

            default:
                Object re = null;
                try {
                    // A failing call is swallowed and leaves re null, and that null is still
                    // posted.
                    re = ((Callable) host).call();
                } catch (Exception e) {
                }
                CallbackTask task = new CallbackTask((ValueListener) payload, re, 13, false);
                ((Handler) owner).post(task);
                break;
        }
    }
}
