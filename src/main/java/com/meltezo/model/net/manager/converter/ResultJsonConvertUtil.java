/*
 * Rewrites a JSON object response into a code, message and result shape when its raw text lacks
 * the word code, message or result; text that already has all three is returned untouched.
 * Reserved keys (status, success, message, msg, code) go through convertJson, where status and
 * success become code and message or msg become message. Every other key is gathered under result,
 * and a key named result is parsed into an object or array that becomes the result itself.
 */
package com.meltezo.model.net.manager.converter;

import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规范化json 结构
 */
public class ResultJsonConvertUtil {
    private static final String STATUS_JSON  = "status";
    private static final String MESSAGE_JSON = "message";
    private static final String SUCCESS_JSON = "success";
    private static final String MSG_JSON     = "msg";
    private static final String RET_JSON     = "ret";
    private static final String CODE_JSON    = "code";
    private static final String RESULT_JSON  = "result";

    public static String convert(String valueStr) {

        if (!checkResponse(valueStr)) {//缺少 code、message 或 result 时才转换
            JSONObject newJsonObject = new JSONObject();
            try {

                JSONObject jsonObject = new JSONObject(valueStr);
                JSONObject resultJsonValue = new JSONObject();
                JSONArray resultJsonArray = null;
                Object resultObject = null;

                // For {"status":200,"msg":"","data":[1]}, status gives code 0 and message success.
                // The blank msg then replaces message with the server_error string, and data lands
                // in the result object, giving
                // {"code":0,"message":<server_error>,"result":{"data":[1]}}. When several keys
                // write message, the one iterated last wins.
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    boolean needConvert = checkResultJson(key);
                    if (needConvert) {
                        //判断是否需要转换
                        if (StringUtil.equalsIgnoreCase(RESULT_JSON, key)) {
                            //转换 result内容
                            ConvertResultJson convertResultJson = new ConvertResultJson(resultJsonValue, resultJsonArray, value).invoke();
                            resultJsonValue = convertResultJson.getResultJsonObject();
                            resultJsonArray = convertResultJson.getResultJsonArray();
                            // resultObject becomes non-null only when the value was an array. An
                            // object result instead replaces resultJsonValue, and non-result keys
                            // iterated after it are added into that parsed object.
                            resultObject = resultJsonArray;
                        } else {
                            convertResultJson(key, value, resultJsonValue);
                        }
                    } else {
                        //直接转换结构
                        convertJson(key, value, newJsonObject);
                    }
                }
                newJsonObject.put(RESULT_JSON, resultObject == null ? resultJsonValue : resultObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            valueStr = newJsonObject.toString();
        }
        return valueStr;
    }

    /**
     * These are plain case-sensitive substring tests on the whole text, so the words count
     * wherever they appear. For example, {"msg":"code message result"} is left as is.
     */
    private static boolean checkResponse(String responseBody) {
        return responseBody.contains(CODE_JSON) && responseBody.contains(MESSAGE_JSON) && responseBody.contains
                (RESULT_JSON);
    }

    /**
     * True means the key belongs under result. The comparison ignores case, so Status is reserved
     * too.
     */
    private static boolean checkResultJson(String key) {
    //除了关键字保留字段，其余字段放到 result 中
    return !StringUtil.equalsIgnoreCase(STATUS_JSON, key)
        && !StringUtil.equalsIgnoreCase(MESSAGE_JSON, key)
        && !StringUtil.equalsIgnoreCase(CODE_JSON, key)
        && !StringUtil.equalsIgnoreCase(SUCCESS_JSON, key)
        && !StringUtil.equalsIgnoreCase(MSG_JSON, key);
  }

  private static void convertResultJson(String key, Object value, JSONObject resultJsonValue) throws JSONException {
    if (!StringUtil.equalsIgnoreCase(RESULT_JSON, key)) {
      resultJsonValue.put(key, value);
    }
  }

  private static void convertJson(String key, Object value, JSONObject newJsonObject) {
    try {
      if (StringUtil.equalsIgnoreCase(STATUS_JSON, key) || StringUtil.equalsIgnoreCase(SUCCESS_JSON, key) || StringUtil.equalsIgnoreCase(RET_JSON, key)) {
        //key 替换为 code , value : 0/200=success ,other= error
        convertToCodeJson(value, newJsonObject);
      }
      if (StringUtil.equalsIgnoreCase(MESSAGE_JSON, key)) {
        convertMessageJson(value, newJsonObject);
      }
      if (StringUtil.equalsIgnoreCase(MSG_JSON, key)) {
        //需要转换
        convertMsgToMessageJson(value, newJsonObject);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removing first lets msg override a message written earlier. A blank or non-string value
   * becomes the server_error resource string.
   */
  private static void convertMsgToMessageJson(Object value, JSONObject newJsonObject) throws JSONException {
    newJsonObject.remove(MESSAGE_JSON);
    if (value instanceof String) {
      String msg = value.toString();
      if (!StringUtil.isNotSpace(msg)) {
        msg = ResourceUtil.getString(R.string.server_error);
        newJsonObject.put(MESSAGE_JSON, msg);
      } else {
        newJsonObject.put(MESSAGE_JSON, value);
      }
    } else {
      newJsonObject.put(MESSAGE_JSON, ResourceUtil.getString(R.string.server_error));
    }
  }


  private static void convertMessageJson(Object value, JSONObject newJsonObject) throws JSONException {
    //message 为空或非字符串时使用统一错误提示
    newJsonObject.remove(MESSAGE_JSON);
    if (value instanceof String) {
      String message = value.toString();
      if (!StringUtil.isNotSpace(message)) {
        message = ResourceUtil.getString(R.string.server_error);
        newJsonObject.put(MESSAGE_JSON, message);
      } else {
        newJsonObject.put(MESSAGE_JSON, value);
      }
    } else {
      newJsonObject.put(MESSAGE_JSON, ResourceUtil.getString(R.string.server_error));

    }
  }


  /**
   * Only an Integer counts. 0 or 200 become code 0 with message success, and any other int is kept
   * as the code with the server_error message. Anything else, such as a boolean true or the string
   * "0", yields code -1.
   */
  private static void convertToCodeJson(Object value, JSONObject newJsonObject) throws JSONException {
    if (value instanceof Integer) {
      int code = (int) value;
      //200 同样视为成功
      if (code != 0 && code != 200) {
        //不成功, 错误码
        newJsonObject.put(CODE_JSON, code);
        String message = ResourceUtil.getString(R.string.server_error);
        newJsonObject.put(MESSAGE_JSON, message);
      } else {
        //success
        newJsonObject.put(CODE_JSON, 0);
        newJsonObject.put(MESSAGE_JSON, "success");
      }
    } else {
      newJsonObject.put(CODE_JSON, -1);
      newJsonObject.put(MESSAGE_JSON, ResourceUtil.getString(R.string.server_error));
    }
  }

  /**
   * Holds the result object and array collected so far plus the raw result value. invoke replaces
   * one of them depending on what the value's text starts with.
   */
  private static class ConvertResultJson {
    private JSONObject mResultJsonObject;
    private JSONArray  mResultJsonArray;
    private Object     mObject;

    ConvertResultJson(JSONObject resultJsonValue, JSONArray resultJsonArray, Object value) {
      mResultJsonObject = resultJsonValue;
      mResultJsonArray = resultJsonArray;
      mObject = value;
    }

    /**
     * Looks only at the first character, so leading whitespace, the text null, any scalar or an
     * empty string give JSON_TYPE_ERROR.
     */
    private static JsonType getJSONType(String str) {
      JsonType jsonType = JsonType.JSON_TYPE_ERROR;
      if (StringUtil.isEmpty(str)) {
        return jsonType;
      }
      char[] strChar = str.substring(0, 1).toCharArray();
      char firstChar = strChar[0];
      return (firstChar == '{') ? JsonType.JSON_TYPE_OBJECT
              : (firstChar == '[') ? JsonType.JSON_TYPE_ARRAY
              : JsonType.JSON_TYPE_ERROR;
    }

    JSONObject getResultJsonObject() {
      return mResultJsonObject;
    }

    JSONArray getResultJsonArray() {
      return mResultJsonArray;
    }

    public ConvertResultJson invoke() throws JSONException {
      // For JSON_TYPE_ERROR neither field changes, so a scalar result value is dropped and the
      // caller keeps the object it already had.
      switch (getJSONType(mObject.toString())) {
        case JSON_TYPE_ARRAY:
          mResultJsonArray = new JSONArray(mObject.toString());
          break;
        case JSON_TYPE_OBJECT:
          mResultJsonObject = new JSONObject(mObject.toString());
          break;
      }
      return this;
    }
  }

  public enum JsonType {
    JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR,
  }
}
