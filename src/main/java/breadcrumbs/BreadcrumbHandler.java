/*
 * Callback contract that is handed a breadcrumb listener to register.
 */
package breadcrumbs;

public interface BreadcrumbHandler {
    void accept(BreadcrumbListener breadcrumb);
}
