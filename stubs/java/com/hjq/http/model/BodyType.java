/* Stand-in for EasyHttp (com.hjq.http), which no registry here serves: the encodings of a POST body built from an api's fields. */
package com.hjq.http.model;

public enum BodyType {
    /** application/x-www-form-urlencoded */
    FORM,
    /** application/json */
    JSON
}
