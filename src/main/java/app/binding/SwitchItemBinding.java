/*
 * Declares the data-binding type for a row with one Switch: it exposes the Switch and holds
 * onLabel and offLabel strings, leaving their setters to a subclass. No inflate factory is
 * declared here.
 */
package app.binding;

import android.view.View;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;

public abstract class SwitchItemBinding extends ViewDataBinding {

    public final Switch switchView;

    protected String onLabel;
    protected String offLabel;

    protected SwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Switch switchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchView = switchView;
    }

    public abstract void setOnLabel(String onLabel);

    public abstract void setOffLabel(String offLabel);

}
