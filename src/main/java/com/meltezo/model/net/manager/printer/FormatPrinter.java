/*
 * Contract for log printers. JSON and file requests and responses are printed separately, and
 * responses come with elapsed milliseconds, status code, header text, a segment list, a message
 * and the body.
 */
package com.meltezo.model.net.manager.printer;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

public interface FormatPrinter {

  void printJsonRequest(Request request, String requestBody);

  void printFileRequest(Request request);

  void printFileResponse(long tookMs, boolean isSuccessful, int code, String headers, List<String> segmentList, String message, String responseBody);

  void printJsonResponse(long chainMs, boolean isSuccessful,
                         int code, String headers, MediaType contentType,
                         String bodyString, List<String> segmentList, String message, String requestUrl);

}
