/*
 * Builds a request whose body is a multipart entity from MultipartRequestParams and parses the
 * JSON response with Gson into mType, handing the results to a Response.Listener. getBody writes
 * the params' HttpEntity into a byte array and keeps the entity. getBodyContentType then reads its
 * content type from that entity, so it falls back to the superclass before getBody runs or when
 * params are null. Supplied headers replace the superclass's headers. Charset and JSON failures
 * become ParseError responses.
 */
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
import com.net.volley.toolbox.MultipartRequestParams;
import com.net.volley.toolbox.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.HttpEntity;

public class MultipartRequest<T> extends AbsRequest<T> {

	private final Gson mGson = new Gson();
	/**
	 * Written by getBody and read by getBodyContentType; it holds the entity from the latest
	 * getBody call.
	 */
	private HttpEntity httpEntity = null;

	private final Type mType;
	private final Map<String, String> mHeaders;
	private final MultipartRequestParams mParams;
	private final Response.Listener<T> mListener;

	public MultipartRequest(int method, String url, Type type,
			Map<String, String> headers, MultipartRequestParams params,
			Response.Listener<T> listener) {
		super(method, url);
		this.mType = type;
		this.mHeaders = headers;
		this.mParams = params;
		this.mListener = listener;
		// Only method codes 0 and 1 produce a debug log line.
		if (VolleyLog.MY_DEBUG) {
			if (0 == method) {
				VolleyLog.d("请求方式：GET,url =%s", url);
			} else if (1 == method) {
				VolleyLog.d("请求方式：POST，url=%s，params=%s", url, params);
			}
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return (mHeaders != null) ? mHeaders : super.getHeaders();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		 try {
	            // Decodes the bytes with the charset that HttpHeaderParser takes from the response
	            // headers, before Gson sees them.
	            String json = new String(
	                    response.data, HttpHeaderParser.parseCharset(response.headers));
	            if (VolleyLog.MY_DEBUG){//打印结果
	            	VolleyLog.d("请求结果：%s",json);
	            }
	            return Response.success(
	                    mGson.fromJson(json, mType),
	                    HttpHeaderParser.parseCacheHeaders(response));
	        } catch (UnsupportedEncodingException e) {
	            // Both failure kinds become ParseError, which reaches the listener's
	            // onErrorResponse through deliverErrorResponse.
	            return Response.error(new ParseError(e));
	        } catch (JsonSyntaxException e) {
	            return Response.error(new ParseError(e));
	        }
	}

	@Override
	protected void deliverSuccessResponse(T response) {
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

	@Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if ( mParams != null ) {
            	// getEntity is called on every getBody call, replacing the stored entity.
            	httpEntity = mParams.getEntity();
            	try {
            		httpEntity.writeTo( baos );
            	} catch (IOException e) {
            		e.printStackTrace();
            		VolleyLog.e("错误", "IOException writing to ByteArrayOutputStream" );
            	}
            	// This string is decoded with the platform default charset for logging only, and
            	// the log is not gated by MY_DEBUG.
            	String bodyString = new String(baos.toByteArray());
            	VolleyLog.d("bodey：%s", "bodyString is :" + bodyString );
			}
        // With null params this returns an empty array, not null.
        return baos.toByteArray();
    }

	@Override
	public String getBodyContentType() {
		// 没有参数时 getBody() 不会创建 httpEntity
		if (httpEntity == null) {
			return super.getBodyContentType();
		}
		// Uses the entity's own Content-Type header value, so the declared type belongs to the
		// entity whose bytes getBody wrote.
		return httpEntity.getContentType().getValue();
	}

}
