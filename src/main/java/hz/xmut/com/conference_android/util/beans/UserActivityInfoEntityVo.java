/*
 * Carries one record linking a user to a conference. It holds identity and contact data, the go
 * and back legs with their places, times, numbers and statuses, the hotel and room, and the driver
 * and volunteer ids, names and statuses. Every field is a wrapper or reference type, so a value
 * that was never set stays null instead of becoming zero. Only the seven Date fields carry a
 * Jackson format; all other fields use the mapper's defaults, and accessors do no checks or
 * copies.
 */
package hz.xmut.com.conference_android.util.beans;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class UserActivityInfoEntityVo {

    /**
     * id, conferenceId and userId are Long, so a missing id stays null. Check for null before
     * unboxing, and compare with equals, because == on two Long objects compares references
     * outside the small cached range.
     */
    private Long id;
    private String conferenceName;
    private Long conferenceId;
    private String username;
    private Long userId;
    /**
     * Byte holds only -128 to 127, and the number is stored as received with no check.
     */
    private Byte gender;
    private String unit;
    private String duties;
    /**
     * status is stored as received, with no value set or range enforced here; null means none was
     * given.
     */
    private Integer status;
    private Long goStationId;
    private String mobile;
    /**
     * Strings such as goLightNumber, goArrivePlace and backStartPlace are kept verbatim, and empty
     * text and null stay distinct.
     */
    private String goLightNumber;
    private String goArrivePlace;
    private String backStartPlace;
    private Long backStationId;
    /**
     * With this pattern Jackson writes the Date as text with year, month, day, 24-hour time and
     * seconds, and reads only text that matches it. The annotation sets no time zone, so the
     * mapper's zone applies.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date goArriveTime;
    /**
     * Same pattern as goArriveTime; nothing here orders the start time against the arrive time.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date goStartTime;
    private Long hotelId;
    private String hotelName;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date backStartTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date backArriveTime;
    private String idCard;
    /**
     * goTime and backTime use the same format but are held apart from the start and arrive times;
     * the class never derives one from another.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date goTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date backTime;
    private String backLightNumber;
    private String remarks;
    private String email;
    /**
     * volunteerId, driverId and backDriverId hold ids only. driverName and backDriverName are set
     * independently, so an id and a name can disagree unless the caller keeps them in step.
     */
    private Long volunteerId;
    private Long driverId;
    private Long backDriverId;
    private String goFlightStatus;
    private String backFlightStatus;
    private Long roomId;
    /**
     * Unboxing a null status into an int, as in a switch or an int comparison, throws
     * NullPointerException.
     */
    private Integer driverStatus;
    private Integer volunteerStatus;
    private Integer userStatus;
    private String goCarNumber;
    private String goCarType;
    /**
     * goSignatureUrl and backSignatureUrl are stored as plain strings with no format check.
     */
    private String goSignatureUrl;
    private String  driverName;
    private String backDriverName;
    /**
     * backDriverStatus and backVolunteerStatus follow the same null rules as driverStatus and
     * volunteerStatus.
     */
    private Integer backDriverStatus;
    private Integer backVolunteerStatus;
    private String backCarNumber;
    private String backCarType;
    private String backSignatureUrl;



    /**
     * Each accessor from here on returns or replaces one field, with no validation, copying or
     * side effects. Jackson derives property names from them by default, so renaming one changes
     * the JSON name.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public Long getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(Long conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Byte getGender() {
        return gender;
    }

    public void setGender(Byte gender) {
        this.gender = gender;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getGoStationId() {
        return goStationId;
    }

    public void setGoStationId(Long goStationId) {
        this.goStationId = goStationId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGoLightNumber() {
        return goLightNumber;
    }

    public void setGoLightNumber(String goLightNumber) {
        this.goLightNumber = goLightNumber;
    }

    public String getGoArrivePlace() {
        return goArrivePlace;
    }

    public void setGoArrivePlace(String goArrivePlace) {
        this.goArrivePlace = goArrivePlace;
    }

    public String getBackStartPlace() {
        return backStartPlace;
    }

    public void setBackStartPlace(String backStartPlace) {
        this.backStartPlace = backStartPlace;
    }

    public Long getBackStationId() {
        return backStationId;
    }

    public void setBackStationId(Long backStationId) {
        this.backStationId = backStationId;
    }

    /**
     * Returns the stored Date object itself, so a caller that calls setTime on it changes this
     * record too.
     */
    public Date getGoArriveTime() {
        return goArriveTime;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that Date show here.
     */
    public void setGoArriveTime(Date goArriveTime) {
        this.goArriveTime = goArriveTime;
    }

    public Date getGoStartTime() {
        return goStartTime;
    }

    public void setGoStartTime(Date goStartTime) {
        this.goStartTime = goStartTime;
    }

    public Long getHotelId() {
        return hotelId;
    }

    public void setHotelId(Long hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public Date getBackStartTime() {
        return backStartTime;
    }

    public void setBackStartTime(Date backStartTime) {
        this.backStartTime = backStartTime;
    }

    public Date getBackArriveTime() {
        return backArriveTime;
    }

    public void setBackArriveTime(Date backArriveTime) {
        this.backArriveTime = backArriveTime;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Date getGoTime() {
        return goTime;
    }

    public void setGoTime(Date goTime) {
        this.goTime = goTime;
    }

    public Date getBackTime() {
        return backTime;
    }

    public void setBackTime(Date backTime) {
        this.backTime = backTime;
    }

    public String getBackLightNumber() {
        return backLightNumber;
    }

    public void setBackLightNumber(String backLightNumber) {
        this.backLightNumber = backLightNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getVolunteerId() {
        return volunteerId;
    }

    public void setVolunteerId(Long volunteerId) {
        this.volunteerId = volunteerId;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public Long getBackDriverId() {
        return backDriverId;
    }

    public void setBackDriverId(Long backDriverId) {
        this.backDriverId = backDriverId;
    }

    public String getGoFlightStatus() {
        return goFlightStatus;
    }

    public void setGoFlightStatus(String goFlightStatus) {
        this.goFlightStatus = goFlightStatus;
    }

    public String getBackFlightStatus() {
        return backFlightStatus;
    }

    public void setBackFlightStatus(String backFlightStatus) {
        this.backFlightStatus = backFlightStatus;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns null, not zero, when no status was set.
     */
    public Integer getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(Integer driverStatus) {
        this.driverStatus = driverStatus;
    }

    public Integer getVolunteerStatus() {
        return volunteerStatus;
    }

    public void setVolunteerStatus(Integer volunteerStatus) {
        this.volunteerStatus = volunteerStatus;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public String getGoCarNumber() {
        return goCarNumber;
    }

    public void setGoCarNumber(String goCarNumber) {
        this.goCarNumber = goCarNumber;
    }

    public String getGoCarType() {
        return goCarType;
    }

    public void setGoCarType(String goCarType) {
        this.goCarType = goCarType;
    }

    public String getGoSignatureUrl() {
        return goSignatureUrl;
    }

    public void setGoSignatureUrl(String goSignatureUrl) {
        this.goSignatureUrl = goSignatureUrl;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getBackDriverName() {
        return backDriverName;
    }

    public void setBackDriverName(String backDriverName) {
        this.backDriverName = backDriverName;
    }

    public Integer getBackDriverStatus() {
        return backDriverStatus;
    }

    public void setBackDriverStatus(Integer backDriverStatus) {
        this.backDriverStatus = backDriverStatus;
    }

    public Integer getBackVolunteerStatus() {
        return backVolunteerStatus;
    }

    public void setBackVolunteerStatus(Integer backVolunteerStatus) {
        this.backVolunteerStatus = backVolunteerStatus;
    }

    public String getBackCarNumber() {
        return backCarNumber;
    }

    public void setBackCarNumber(String backCarNumber) {
        this.backCarNumber = backCarNumber;
    }

    public String getBackCarType() {
        return backCarType;
    }

    public void setBackCarType(String backCarType) {
        this.backCarType = backCarType;
    }

    /**
     * Under default Jackson visibility, a private field needs a public getter or setter to take
     * part, so a new field needs its own pair like this one.
     */
    public String getBackSignatureUrl() {
        return backSignatureUrl;
    }

    public void setBackSignatureUrl(String backSignatureUrl) {
        this.backSignatureUrl = backSignatureUrl;
    }

}
