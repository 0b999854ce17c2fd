package cn.brivedex.skillappraisaltest;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cn.brivedex.skillappraisaltest";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.0";
  public static final int MYDEBUG = 0;
}
