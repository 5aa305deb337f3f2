/*
 * A response whose body carries nothing to extract, so parseBody reads nothing.
 */
package com.fenratro.quanwang.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class EmptyResponse extends ResponseMessage{
	@Override
	protected final void parseBody(JSONObject object) throws ParseException {
	}
}
