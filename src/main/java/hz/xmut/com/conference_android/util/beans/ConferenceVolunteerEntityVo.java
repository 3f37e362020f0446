package hz.xmut.com.conference_android.util.beans;

/**
 * 会议的志愿者
 */
public class ConferenceVolunteerEntityVo {
}
