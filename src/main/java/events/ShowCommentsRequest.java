package events;

/**
 * EventBus event: a comments action needs a signed-in user. The application answers it by opening
 * the login screen.
 */
public class ShowCommentsRequest {
}
