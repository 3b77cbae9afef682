package app.events;

/**
 * The Eyou-account bind dialog (EyouBindDialog) as the bind request sees it.
 */
public interface EyouBindView {
}
