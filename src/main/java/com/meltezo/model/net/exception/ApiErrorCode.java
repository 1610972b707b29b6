/*
 * Integer error codes shared by ApiException and its handlers. ExceptionEngine assigns the 100x
 * values itself, while the larger codes are compared against the codes carried by ServerException.
 */
package com.meltezo.model.net.exception;

public interface ApiErrorCode {

    int UNKNOWN = 1000;
    /**
     * 解析数据失败
     */
    int PARSE_ERROR = 1001;
    /**
     * 网络问题
     */
    int NETWORD_ERROR = 1002;
    /**
     * 协议出错
     */
    int HTTP_ERROR = 1003;
    /**
     * 同盾验证失败返回 10007 不允许登录  10008 不允许注册  10009 暂时不允许使用登录功能
     */
    int TONGDUN_VERIFY_ERR = 10007;

    int TONGDUN_REFUSE_REGISTER_ERR = 10008;

    int TONGDUN_VERIFY_LOGIN_ERR = 10009;

    int USER_TICKET_ERR = 20012;


}
