/*
 * An empty answer type, so Gson reads any JSON object into it.
 */
package com.cydanix.api.response;

public class BaseResponse {
}
