package com.facebook.share.model;

/** Stand-in for the Facebook SDK's GameRequestContent: the request's message. */
public final class GameRequestContent {

    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Only the message can be set; the SDK's builder also takes recipients, title and data.
     */
    public static final class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        public GameRequestContent build() {
            return content;
        }
    }
}
