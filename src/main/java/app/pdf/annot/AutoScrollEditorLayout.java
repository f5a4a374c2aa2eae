/*
 * Layout that inflates an AutoScrollEditText from widget_auto_scroll_editor in its constructor.
 * getEditText returns it right away, and bindAnnot can pass a PDFViewCtrl and an annotation to it
 * with no further setup.
 */
package app.pdf.annot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.model.a_2;
import com.pdftron.pdf.tools.CustomRelativeLayout;
import com.pdftron.pdf.tools.R;
import com.pdftron.pdf.widget.AutoScrollEditText;

public class AutoScrollEditorLayout extends CustomRelativeLayout {

    private AutoScrollEditText editText;

    public AutoScrollEditorLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views to this layout and returns this, so the
        // lookup below searches them.
        View layout = inflater.inflate(R.layout.widget_auto_scroll_editor, this);
        editText = layout.findViewById(R.id.editText);
        i = true;
    }

    public void bindAnnot(PDFViewCtrl ctrl, a_2 annot) {
        editText.b(ctrl, annot);
    }

    public AutoScrollEditText getEditText() {
        return editText;
    }
}
