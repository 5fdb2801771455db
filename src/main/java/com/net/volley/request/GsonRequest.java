package com.net.volley.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.net.volley.AbsRequest;
import com.net.volley.NetworkResponse;
import com.net.volley.Response;
import com.net.volley.exception.AuthFailureError;
import com.net.volley.exception.ParseError;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.HttpHeaderParser;
import com.net.volley.toolbox.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 自定义请求类 ----解析是使用Gson.
 */
public class GsonRequest<T> extends AbsRequest<T> {
    private final Gson mGson = new Gson();
    private final Type mType;
    private final Map<String, String> mParams;
    private final Map<String, String> mHeaders;

    private final Response.Listener<T> mListener;

    /**
     * Make a GET request and return a parsed object from JSON.
     *
     * @param url URL of the request to make
     * @param type Type of the parsed object, for Gson's reflection
     */
    public GsonRequest(String url, Type type,
            Response.Listener<T> listener) {
        // Method 0 is GET; null headers and params fall back to the base class.
        this(0, url, type, null,null, listener);
    }

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method Request method (0: GET, 1: POST)
     * @param url URL of the request to make
     * @param type Type of the parsed object, for Gson's reflection
     * @param headers Map of request headers
     * @param params Map of request parameters
     */
    public GsonRequest(int method, String url, Type type,
            Map<String, String> headers, Map<String, String> params,
            Response.Listener<T> listener) {
        super(method, url);
        mType = type;
        mHeaders = headers;
        mListener = listener;
        mParams = params;
        // In debug builds, POST parameters are written to the log.
        if (VolleyLog.MY_DEBUG){
			if (0 == method){
				VolleyLog.d("请求方式：GET,url =%s", url);
			}else if(1 == method){
				VolleyLog.d("请求方式：POST，url=%s，params=%s", url, params);
			}
		}
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A supplied map replaces the base headers entirely; the two are not merged.
        return (mHeaders != null) ? mHeaders : super.getHeaders();
    }

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// As with headers, supplied params replace the base values rather than adding to them.
		return ( mParams != null ) ? mParams : super.getParams();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset taken from the response headers.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            if (VolleyLog.MY_DEBUG){//打印结果
            	VolleyLog.d("请求结果：%s",json);
            }
            return Response.success(
                    mGson.fromJson(json, mType),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only charset and JSON syntax failures become ParseError; other Gson exceptions are
            // not caught here.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

	@Override
	protected void deliverSuccessResponse(T response) {
		// The listener is used without a null check, so it must be non-null for every delivery.
		mListener.onSuccussResponse(response);
	}

	@Override
	protected void deliverErrorResponse(VolleyError error) {
		mListener.onErrorResponse(error);
	}

	@Override
	protected void deliverFinshResponse() {
		mListener.onFinishResponse();
	}
}
