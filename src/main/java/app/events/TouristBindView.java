package app.events;

/**
 * The tourist bind dialog (AccountBindDialog) as the tourist-bind request sees it.
 */
public interface TouristBindView {
}
