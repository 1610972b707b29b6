package com.meltezo.base.application;

public class BuildConfig {

    //True if this is a debug build, false otherwise.
    public boolean debug;

    // The application ID for the current build. The final application ID can be modified at
    // build time by a product flavor.
    public String applicationId;

    // The build type name for the current build.
    public String buildType;

    // The flavor name (possibly combined with other flavors) for the current build.
    public String flavor;

    // The version code for the current build.
    public int versionCode;

    // The version name for the current build.
    public String versionName;

    //是否正式环境
    public boolean isRelease;

    //build 环境
    public int buildEnvironment;

    public BuildConfig(boolean debug, String applicationId, String buildType, String flavor, int versionCode, String versionName, boolean isRelease, int buildEnvironment) {
        this.debug = debug;
        this.applicationId = applicationId;
        this.buildType = buildType;
        this.flavor = flavor;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.isRelease = isRelease;
        this.buildEnvironment = buildEnvironment;
    }
}
