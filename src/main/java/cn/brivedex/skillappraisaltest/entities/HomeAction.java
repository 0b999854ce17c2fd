/*
 * Holds web addresses parsed from JSON by Gson. The SerializedName annotations map the keys
 * notice_url, exam_url, exam_url_bak and course_url onto differently named fields, so renaming a
 * field leaves parsing unchanged but editing an annotation does not. expiredTime has no
 * annotation, so under Gson's default naming it is read from a key spelled like the field, and
 * being a Long it stays null when that key is absent.
 */
package cn.brivedex.skillappraisaltest.entities;

import com.google.gson.annotations.SerializedName;

public class HomeAction {

    @SerializedName("notice_url")
    private String announceUrl;
    private Long expiredTime;
    @SerializedName("exam_url")
    private String examCenterUrl;
    @SerializedName("exam_url_bak")
    private String examCenterBackupUrl;
    @SerializedName("course_url")
    private String skillCoursesUrl;

    public String getAnnounceUrl() {
        return announceUrl;
    }

    public void setAnnounceUrl(String announceUrl) {
        this.announceUrl = announceUrl;
    }

    public Long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getExamCenterUrl() {
        return examCenterUrl;
    }

    public void setExamCenterUrl(String examCenterUrl) {
        this.examCenterUrl = examCenterUrl;
    }

    public String getExamCenterBackupUrl() {
        return examCenterBackupUrl;
    }

    public void setExamCenterBackupUrl(String examCenterBackupUrl) {
        this.examCenterBackupUrl = examCenterBackupUrl;
    }

    public String getSkillCoursesUrl() {
        return skillCoursesUrl;
    }

    public void setSkillCoursesUrl(String skillCoursesUrl) {
        this.skillCoursesUrl = skillCoursesUrl;
    }
}
