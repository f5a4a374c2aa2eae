package breadcrumbs;

/**
 * Receives breadcrumbs, one message at a time, once registered through a {@link BreadcrumbHandler}.
 */
public interface BreadcrumbListener {
    /**
     * Each call carries exactly one breadcrumb message as its text.
     */
    void handleBreadcrumb(String breadcrumb);
}
