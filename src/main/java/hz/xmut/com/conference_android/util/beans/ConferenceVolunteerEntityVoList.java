/*
 * Holds a list of ConferenceVolunteerEntityVo objects as one object; the setter stores the given
 * list reference and the getter returns it unchanged, possibly null.
 */
package hz.xmut.com.conference_android.util.beans;

import java.util.List;

public class ConferenceVolunteerEntityVoList {

    private List<ConferenceVolunteerEntityVo> conferenceVolunteerEntityVos;

    public List<ConferenceVolunteerEntityVo> getConferenceVolunteerEntityVos() {
        return conferenceVolunteerEntityVos;
    }

    public void setConferenceVolunteerEntityVos(List<ConferenceVolunteerEntityVo> conferenceVolunteerEntityVos) {
        this.conferenceVolunteerEntityVos = conferenceVolunteerEntityVos;
    }
}
