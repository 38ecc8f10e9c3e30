package com.quanetor.balancecheck.SMSBanking;

/**
 * One SMS command with a title, message, HTML example and imageName. SmsDetailAdapter uses
 * imageName as the SMS recipient. Every field is null until it is set.
 */
public class SmsBankDetail {
    private String message;
    private String html;
    private String title;
    private String imageName;

    public String getHtml() {
        return html;
    }

    public String getImageName() {
        return imageName;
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

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
