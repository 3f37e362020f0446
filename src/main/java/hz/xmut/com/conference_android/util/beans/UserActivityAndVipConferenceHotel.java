/*
 * Pairs two results in one holder: a map from string keys to lists of UserActivityInfoEntityVo,
 * and a list of VipConferenceHotelEntityVo. Both start null and are set and read only through
 * plain accessors.
 */
package hz.xmut.com.conference_android.util.beans;

import java.util.List;
import java.util.Map;

public class UserActivityAndVipConferenceHotel {

    private Map<String, List<UserActivityInfoEntityVo>> sliderResult;

    private List<VipConferenceHotelEntityVo> sliderBar;

    public Map<String, List<UserActivityInfoEntityVo>> getSliderResult() {
        return sliderResult;
    }

    public void setSliderResult(Map<String, List<UserActivityInfoEntityVo>> sliderResult) {
        this.sliderResult = sliderResult;
    }

    public List<VipConferenceHotelEntityVo> getSliderBar() {
        return sliderBar;
    }

    public void setSliderBar(List<VipConferenceHotelEntityVo> sliderBar) {
        this.sliderBar = sliderBar;
    }
}
