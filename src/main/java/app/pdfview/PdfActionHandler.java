/*
 * Routes PDF link actions from a PDFViewCtrl through one shared handler. A registered
 * CustomActionHandler gets the first chance; otherwise URI actions are handled here, email links
 * by opening a send-email chooser and other links by asking the user to confirm before opening a
 * browser chooser, and any other action is passed back to the viewer to execute.
 */
package app.pdfview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.Action;
import com.pdftron.pdf.ActionParameter;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.tools.R;
import com.pdftron.sdf.Obj;

public class PdfActionHandler {

    /**
     * Shared by every caller because the handler is a process-wide singleton; setListener replaces
     * any previous handler.
     */
    private CustomActionHandler listener;

    /**
     * The holder class defers creating the single instance until the first getInstance call, with
     * class initialization making that creation thread-safe.
     */
    private static class InstanceHolder {
        static final PdfActionHandler instance = new PdfActionHandler();
    }

    public static PdfActionHandler getInstance() {
        return InstanceHolder.instance;
    }

    public void handleAction(ActionParameter actionParameter, PDFViewCtrl pdfViewCtrl) {
        try {
            // A listener returning true claims the action; returning false, or having no listener,
            // falls through to the built-in handling.
            if (getListener() != null && getListener().handle(actionParameter, pdfViewCtrl)) {
                return;
            }
            final Action action = actionParameter.getAction();
            // 5 is the URI action type
            if (action.i() == 5) {
                final Obj uri = action.h().e("URI");
                // When nothing comes back for the "URI" key, the action is dropped without
                // executing anything.
                if (uri != null) {
                    String link = uri.g();
                    // A link counts as email if it has an explicit mailto: prefix or is a bare
                    // address matching Android's email pattern; stripping the 7-character
                    // "mailto:" prefix leaves just the address.
                    if (link.startsWith("mailto:") || Patterns.EMAIL_ADDRESS.matcher(link).matches()) {
                        final String email = link.startsWith("mailto:") ? link.substring(7) : link;
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                        emailIntent = Intent.createChooser(emailIntent, pdfViewCtrl.getResources().getString(R.string.tools_misc_sendemail));
                        pdfViewCtrl.getContext().startActivity(emailIntent);
                    } else {
                        if (!link.startsWith("https://") && !link.startsWith("http://")) {
                            link = "http://" + link;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(pdfViewCtrl.getContext());
                        // Copied into a final local so the click listener can capture it, since
                        // link itself may be reassigned above.
                        final String url = link;
                        builder.setTitle(R.string.tools_dialog_open_web_page_title)
                                .setMessage(String.format(pdfViewCtrl.getResources().getString(R.string.tools_dialog_open_web_page_message), link))
                                .setIcon(null)
                                .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        pdfViewCtrl.getContext().startActivity(Intent.createChooser(intent, pdfViewCtrl.getResources().getString(R.string.tools_misc_openwith)));
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null);
                        // The browser chooser opens only when the user taps the positive button;
                        // cancel just dismisses the dialog.
                        builder.create().show();
                    }
                }
            } else {
                // Non-URI actions go to the viewer's own action executor.
                pdfViewCtrl.executeAction(actionParameter);
            }
        } catch (PDFNetException e) {
            // Only PDFNetException from the SDK calls is printed and swallowed; other exceptions
            // still propagate to the caller.
            e.printStackTrace();
        }
    }

    public interface CustomActionHandler {
        boolean handle(ActionParameter actionParameter, PDFViewCtrl pdfViewCtrl);
    }

    public CustomActionHandler getListener() {
        return listener;
    }

    public void setListener(CustomActionHandler listener) {
        this.listener = listener;
    }
}
