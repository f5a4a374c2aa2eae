/*
 * Declares fixed int identifiers for the browser-actions menu views, read only as static fields.
 */
package androidx.browser;

public final class R$id
{
    /**
     * Private, so the class cannot be instantiated outside itself.
     */
    private R$id() {
    }
    
    /**
     * Static final int constants are inlined into callers at compile time.
     */
    public static final int browser_actions_header_text = 2131362070;
    public static final int browser_actions_menu_item_icon = 2131362071;
    public static final int browser_actions_menu_item_text = 2131362072;
    public static final int browser_actions_menu_items = 2131362073;
    public static final int browser_actions_menu_view = 2131362074;
}
