package hz.xmut.com.conference_android.util.beans;

/**
 * 会议的VIP酒店
 */
public class VipConferenceHotelEntityVo {
}
