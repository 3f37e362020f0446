/*
 * Plain data holder pairing a conference id with its name, with a getter and setter for each.
 */
package hz.xmut.com.conference_android.util.beans;

/**
 * 用户负责的会议：名称与Id
 */
public class ConferenceNameAndId {
    /**
     * A boxed Long, so it can be null when no id is set.
     */
    private Long conferenceId;
    private String conferenceName;

    public Long getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(Long conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }
}
