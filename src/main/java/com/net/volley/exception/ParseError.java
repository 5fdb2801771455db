package com.net.volley.exception;

/** The reply could not be parsed. */
public class ParseError extends VolleyError {
	public ParseError(Throwable cause) {
		super(cause);
	}
}
