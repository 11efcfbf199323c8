/*
 * Base type whose one parse method each parser here overrides to handle a resource response.
 */
package com.lansanix.pie.requests.parser;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.BaseResourceBean;

public abstract class PieLogicParser {
    public abstract void parse(BaseResponse<BaseResourceBean> response);
}
