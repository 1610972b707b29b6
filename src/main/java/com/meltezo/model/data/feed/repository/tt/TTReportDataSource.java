/*
 * Contract for sending a report, given as a key/value map, and getting back a WebReturn stream.
 */
package com.meltezo.model.data.feed.repository.tt;

import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

public interface TTReportDataSource {

    Flowable<WebReturn<Object>> report(Map<String, Object> map);
}
