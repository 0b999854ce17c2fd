/*
 * Shared constants: folder paths resolved under external storage, timing values, a design width,
 * and the integer codes that tag RxBus events.
 */
package cn.brivedex.skillappraisaltest;

public interface AppConstant {
    String C_API_HOST = "http://api.example/";
    String C_LOGS_FOLDER = "SAT/logfiles/compress";
    String C_APP_FOLDER ="SAT";
    int C_ANIMATION_TIME = 500;
    long C_CAPTURE_INTERVAL =45000;
    long C_WARNING_INTERVAL =2000;
    int RX_BUS_INIT_INIT_APP = 1;
    int RX_BUS_REQUEST_REG_INFO = 2;
    int RX_BUS_WARNING_USER = 3;
    int RX_BUS_TAKE_PHOTO =4;
    int C_DESIGN_WIDTH = 600;
}
