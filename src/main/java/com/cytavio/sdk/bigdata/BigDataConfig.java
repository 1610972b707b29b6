package com.cytavio.sdk.bigdata;

/**
 * Plain holder with no checks or locking. initEnv writes it on the caller's thread, devid and
 * devidServer are written on the lookup HandlerThread, and the thread-pool requests read it. Every
 * field is null until set.
 */
public class BigDataConfig {
    private String appID;
    private String bigdataSecret;
    private String bigdataVersion;
    private String riskEvalServerUrlBase;
    /**
     * Device ID.
     */
    private String devid;

    /**
     * Device ID server.
     */
    private String devidServer;

    /**
     * @return the appID
     */
    public String getAppID() {
        return appID;
    }

    /**
     * @param appID
     *            the appID to set
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * @return the bigdataSecret
     */
    public String getBigdataSecret() {
        return bigdataSecret;
    }

    /**
     * @param bigdataSecret
     *            the bigdataSecret to set
     */
    public void setBigdataSecret(String bigdataSecret) {
        this.bigdataSecret = bigdataSecret;
    }

    /**
     * @return the bigdataVersion
     */
    public String getBigdataVersion() {
        return bigdataVersion;
    }

    /**
     * @param bigdataVersion
     *            the bigdataVersion to set
     */
    public void setBigdataVersion(String bigdataVersion) {
        this.bigdataVersion = bigdataVersion;
    }

    /**
     * @return the riskEvalServerUrlBase
     */
    public String getRiskEvalServerUrlBase() {
        return riskEvalServerUrlBase;
    }

    /**
     * @param riskEvalServerUrlBase
     *            the riskEvalServerUrlBase to set
     */
    public void setRiskEvalServerUrlBase(String riskEvalServerUrlBase) {
        this.riskEvalServerUrlBase = riskEvalServerUrlBase;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getDevidServer() {
        return devidServer;
    }

    public void setDevidServer(String devidServer) {
        this.devidServer = devidServer;
    }

}
