/*
 * Plain holder for a device's registration record: every field is a String read and written
 * through getters and setters with no checks, so any of them may be null. ExamPhotoLogsDataSource
 * reads an instance back from Hawk under RegisterDataSource.H_DEVICE_INFO and treats a missing one
 * as no registration, ending its stream with an error.
 */
package cn.brivedex.skillappraisaltest.entities;

public class DeviceInfo {

    private String description;
    private String deviceId;
    private String deviceSn;
    //所属组织
    private String examOrgId;
    private String examOrgName;
    //终端名称
    private String deviceName;
    //设备管理员
    private String examAdmin;
    private String examAdminPhone;

    public String getExamAdminPhone() {
        return examAdminPhone;
    }

    public void setExamAdminPhone(String examAdminPhone) {
        this.examAdminPhone = examAdminPhone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getExamOrgId() {
        return examOrgId;
    }

    public void setExamOrgId(String examOrgId) {
        this.examOrgId = examOrgId;
    }

    public String getExamOrgName() {
        return examOrgName;
    }

    public void setExamOrgName(String examOrgName) {
        this.examOrgName = examOrgName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getExamAdmin() {
        return examAdmin;
    }

    public void setExamAdmin(String examAdmin) {
        this.examAdmin = examAdmin;
    }
}
