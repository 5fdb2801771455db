package com.net.volley.exception;

/** Named in the throws clauses of getHeaders/getParams/getBody. */
public class AuthFailureError extends VolleyError {
}
