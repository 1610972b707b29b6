/*
 * Declares no parameter keys or bundle builders for feed routes.
 */
package com.meltezo.router.feed;

public class FeedRouterParams {

}
