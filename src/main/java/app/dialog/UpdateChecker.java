/*
 * Runnable that checks a remote XML document for a different app version and, if one is found,
 * shows an update dialog on the thread it runs on. Unless forced, it first compares a stored
 * preference string with today's formatted date and stops if they match. Otherwise it downloads
 * the URL's body into memory, parses it, reads four elements and compares the first one with the
 * installed versionCode. The dialog's positive button hands the document's update link to
 * DialogClickListener, and its negative button hands the status text to ActionClickListener kind
 * 1.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import app.browser.MainActivity;
import app.browser.StringDecoder;
import app.install.ActionClickListener;
import app.web.DialogClickListener;

public final class UpdateChecker implements Runnable {
    public final boolean forced;
    public final MainActivity context;
    public final String url;

    public UpdateChecker(boolean forced, MainActivity Context, String Url) {
        this.forced = forced;
        context = Context;
        url = Url;

        "".length();
    }

    public static String emptyText() {
        return "";
    }

    public static void ignore(String first, String second) {}

    @Override
    public final void run() {
        Context context = this.context;
        boolean forced = this.forced;

        "".length();

        if (!forced) {
            "".length();

            // Mode 0 is Context.MODE_PRIVATE; the preference file name and key both come from
            // StringDecoder.
            SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(""), 0);

            "".length();

            // The run is skipped when the stored string equals today's date in the default date
            // format. A missing key returns an empty string, which never equals a formatted date,
            // so a check goes ahead.
            if (preferences.getString(StringDecoder.decode(""), "").equals(DateFormat.getDateInstance().format(new Date()))) {
                "".length();

                return;
            }
        }

        String updateUrl = this.url;

        String result = "";

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream inputStream;

        // A labeled block, so that any failure while opening or reading the connection breaks out
        // with result still empty, which then skips parsing below.
        readResponse:
        {
            try {
                URL url = new URL(updateUrl);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                inputStream = httpURLConnection.getInputStream();

                byte[] buffer = new byte[1024];

                // Reads in chunks of up to 1024 bytes until read returns -1, writing only the
                // count actually read each time.
                for (int read; (read = inputStream.read(buffer)) != -1; ) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            } catch (Exception error) {
                break readResponse;
            }

            // toString decodes the collected bytes with the platform default charset.
            result = byteArrayOutputStream.toString();

            "".length();

            ignore("", "");

            // When the body starts with the decoded prefix, exactly one character is dropped from
            // the front, whatever the prefix length.
            if (result.startsWith(StringDecoder.decode(""))) {
                result = result.substring(1);
            }
        }

        "".length();

        ignore("", "");

        String tagName = StringDecoder.decode("");

        // Parsing only happens when the raw text contains the version tag name, so an empty or
        // failed download ends the run quietly.
        if (result.contains(tagName)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Keep entity references from being expanded in the downloaded XML.
            factory.setExpandEntityReferences(false);

            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource encodedSource = new InputSource();
                encodedSource.setCharacterStream(new StringReader(result));
                Document document = builder.parse(encodedSource);

                // item(0) takes the first matching element. If an element is missing, item returns
                // null, and the resulting exception goes to the outer catch, so no dialog appears.
                String remoteVersion = document.getElementsByTagName(tagName).item(0).getTextContent().trim();

                "".length();

                ignore("", "");

                String status = document.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent().toLowerCase().trim();

                "".length();

                ignore("", "");

                String changelog = document.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent().trim();

                "".length();

                String updateUrl2 = document.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent().trim();

                long localVersion;

                try {
                    PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);

                    localVersion = packageInfo.versionCode;
                } catch (Exception error) {
                    // If the package lookup fails, the local version falls back to 0, which
                    // differs from every remote version except the text "0".
                    localVersion = 0L;
                }

                // The versions are compared as strings. For example, local 12 and remote "12"
                // match and nothing is shown, while remote "13" or "012" opens the dialog. Any
                // difference, newer or older, prompts the user.
                if (!(localVersion + "").equals(remoteVersion)) {
                    // Prepares a message loop on this thread so the dialog can be built here.
                    // Looper.loop below then blocks run() while the dialog's events are handled on
                    // this thread.
                    Looper.prepare();

                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();

                    "".length();

                    alertDialog.setTitle(StringDecoder.decode(""));

                    "".length();

                    ignore("", "");

                    alertDialog.setMessage(StringDecoder.decode("") + changelog);

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(2131492909), new DialogClickListener(this, updateUrl2, 1));

                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(2131492907), new ActionClickListener(1, status));

                    // Not cancelable, so a back press or a touch outside the dialog does not
                    // dismiss it.
                    alertDialog.setCancelable(false);

                    alertDialog.setOnKeyListener(new BackKeyListener(0));

                    alertDialog.show();

                    Looper.loop();
                }
            } catch (Exception exception) {
                // Parse and dialog failures are only printed, and the run ends without telling the
                // user.
                exception.printStackTrace();
            }
        }

        "".length();
    }
}
