/*
 * Fills the request body for a feedback upload: a typed text, a contact, three version strings and
 * up to three image URLs. The class has setters only, so callers set the fields and nothing here
 * reads them back.
 */
package com.kl.common_base.net.entity;

/**
 * Body of feedback/upload. The image fields hold the URLs returned by file/upload/image/feedback;
 * unused ones stay null and are left out of the JSON.
 */
public class FeedbackParam {
    /**
     * The text as given; the setter stores it with no length or emptiness check.
     */
    private String feedbackText;

    /**
     * Stored unchanged, whatever form the user entered it in.
     */
    private String contactWay;

    private String algoVersion;

    private String firmwareVersion;

    private String softwareVersion;

    private String feedbackImg1;

    private String feedbackImg2;

    private String feedbackImg3;

    public void setFeedbackText(String feedbackText) {
        this.feedbackText = feedbackText;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setAlgoVersion(String algoVersion) {
        this.algoVersion = algoVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setFeedbackImg1(String feedbackImg1) {
        this.feedbackImg1 = feedbackImg1;
    }

    public void setFeedbackImg2(String feedbackImg2) {
        this.feedbackImg2 = feedbackImg2;
    }

    public void setFeedbackImg3(String feedbackImg3) {
        this.feedbackImg3 = feedbackImg3;
    }
}
