package com.quanetor.balancecheck.SMSBanking;

/**
 * One SMS command with a title, message, HTML example and the number it is sent to. Every field
 * is null until it is set.
 */
public class SmsBankDetail {
    private String message;
    private String html;
    private String title;
    private String recipient;

    public String getHtml() {
        return html;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
