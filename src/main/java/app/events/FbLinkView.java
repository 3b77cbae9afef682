package app.events;

/**
 * The Facebook dialog of the float ball (FbShareDialog) as the link request sees it.
 */
public interface FbLinkView {
}
