/* Stand-in for Huawei's API failure. */
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * Takes a bare status code here, where Huawei's ApiException is built from a Status.
     */
    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
